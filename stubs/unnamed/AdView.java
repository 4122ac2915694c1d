/*
 * Stand-in for the ad network's client library, which is not rebuilt here. Each request is answered
 * on a thread of its own, a moment after the asking method has returned, as over a network, with
 * one ad: element 0 a blank banner as wide as asked and 50 pixels high, element 1 its link,
 * element 2 the app id, element 3 its text.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class AdView {

  /** Tells what the last request gave. */
  public static String statusText = "";

  private static final int BANNER_HEIGHT = 50;
  private static final long ROUND_TRIP_MILLIS = 1000;

  private final MIDlet midlet;
  private final String appId;
  private final int width;
  private final AdListener listener;

  public AdView(MIDlet midlet, String appId, int width, int height, AdListener listener,
      String store, String flag) {
    this.midlet = midlet;
    this.appId = appId;
    this.width = width;
    this.listener = listener;
  }

  public void requestAds() {
    new Thread() {
      public void run() {
        try {
          Thread.sleep(ROUND_TRIP_MILLIS);
        } catch (InterruptedException e) {
          return;
        }
        answer();
      }
    }.start();
  }

  public void fetchAds() {
    requestAds();
  }

  public void clickAd(String url) {
    try {
      midlet.platformRequest(url);
    } catch (ConnectionNotFoundException e) {
      statusText = "link not opened: " + url;
    }
  }

  private void answer() {
    // A width of 0 means the caller did not know its size yet: the banner takes the display's.
    int bannerWidth = width > 0 ? width : new Form(null).getWidth();
    int[] pixels = new int[bannerWidth * BANNER_HEIGHT];
    for (int i = 0; i < pixels.length; i++) {
      pixels[i] = 0xFF2E7D32;
    }
    Vector ad = new Vector();
    ad.addElement(Image.createRGBImage(pixels, bannerWidth, BANNER_HEIGHT, false));
    ad.addElement("http://ads.example/click?app=" + appId);
    ad.addElement(appId);
    ad.addElement("Ad for " + appId);
    statusText = "ad received, " + bannerWidth + "x" + BANNER_HEIGHT;
    listener.adsReceived(ad);
  }
}
