/*
 * Background loop that asks the ad for a fetch every 10 seconds. It ignores every exception,
 * interrupts included, so it never ends.
 */
package cysaBex;

final class AdRefreshThread implements Runnable {

    private final FullScreenAd ad;

    AdRefreshThread(FullScreenAd fullScreenAd) {
        ad = fullScreenAd;
    }

    public final void run() {
        while (true) {
            try {
                ad.requestAd();
                Thread.sleep(10000);
            } catch (Exception e) {
            }
        }
    }
}
