/*
 * Shows an interstitial ad and handles its two buttons. The constructor starts a thread that calls
 * requestAd every 10 seconds, and each request passes this object as the listener. adsReceived
 * fills a pending slot, then moves that ad to the shown adImage whenever the shown slot is empty.
 * setScreenSize must run before paintAd or handleAdPointer, because it sets the size and loads the
 * icons they use. Opening or dismissing the ad clears adImage and returns GameCanvas to its game
 * state.
 */
package cysaBex;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import unnamed.AdListener;
import unnamed.AdView;

public final class FullScreenAd implements AdListener {

    private AdView adLoader;
    /**
     * Static, so the shown ad is shared by all instances and read from other classes.
     */
    public static Image adImage = null;
    private static Image pendingAdImage = null;
    private static Image clickIcon;
    private static Image closeIcon;
    private static Image clickIconSelected;
    private static Image closeIconSelected;
    private String pendingAdUrl = "";
    private String adUrl = "";
    private CysaBex app;
    private int selectedButton = 1;
    private int width;
    private int height;
    private boolean active = true;
    private static int retryLimit = 3;

    public FullScreenAd(CysaBex app) {
        this.app = app;
        new Thread(new AdRefreshThread(this)).start();
    }

    public final void requestAd() {
        // Fetching continues until both slots hold an ad. width and height stay 0 until
        // setScreenSize runs.
        if (adImage == null || pendingAdImage == null) {
            adLoader = new AdView(app, AppConfig.appId,  width,  height, this, AppConfig.storeName, "false");
            adLoader.fetchAds();
        }
    }

    public final void setScreenSize(int width, int height) {
        this.height = height;
        this.width = width;
        try {
            clickIcon = SplashScreen2.scaleImage(Image.createImage("/res/FullAdIcon/click.png"), 50, 50);
            closeIcon = SplashScreen2.scaleImage(Image.createImage("/res/FullAdIcon/close.png"), 50, 50);
            clickIconSelected = SplashScreen2.scaleImage(Image.createImage("/res/FullAdIcon/click1.png"), 50, 50);
            closeIconSelected = SplashScreen2.scaleImage(Image.createImage("/res/FullAdIcon/close1.png"), 50, 50);
        } catch (Exception e) {
            System.out.println("Full Screen Ad Image Load Error " + e);
        }
    }

    public final void paintAd(Graphics g) {
        g.drawImage(adImage, width / 2, height / 2, Graphics.VCENTER | Graphics.HCENTER);
        if (selectedButton == 1) {
            // Each icon is centred vertically on an edge of the ad. For a 400 px screen, a 200 px
            // ad and 50 px icons, the click icon spans 275 to 325 around the ad's bottom at 300.
            // The close icon spans 75 to 125 around the ad's top at 100.
            g.drawImage(clickIcon, width, (height + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(closeIconSelected, 0, (height - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.BOTTOM | Graphics.LEFT);
        } else {
            g.drawImage(clickIconSelected, width, (height + adImage.getHeight() - clickIcon.getHeight()) / 2, Graphics.TOP | Graphics.RIGHT);
            g.drawImage(closeIcon, 0, (height - adImage.getHeight() + clickIcon.getHeight()) / 2, Graphics.BOTTOM | Graphics.LEFT);
        }
    }

    protected final void handleAdKey(int key) {
        if (active) {
            if (GameCanvas.state == GameCanvas.stateFullScreenAd) {
                switch (key) {
                    // Up and down both toggle between the two buttons.
                    case -1: // up
                        if (selectedButton == 1) {
                            selectedButton = 2;
                        } else {
                            selectedButton = 1;
                        }
                        break;
                    case -2: // down

                        if (selectedButton == 1) {
                            selectedButton = 2;
                        } else {
                            selectedButton = 1;
                        }
                        break;
                    case -5: // fire

                        if (selectedButton == 1) {
                            openAdUrl();
                            return;
                        } else {
                            dismissAd();
                        }
                        break;
                }
            } else {
                ((GameCanvas) null).keyPressed(key);
            }
        }
    }

    public final void handleAdPointer(int x, int y) {
        // The hit boxes reuse the paint formulas. With the numbers above, the click box is y 275
        // to 300 at the right edge and the close box is y 75 to 150 at the left edge.
        if (x < width && x > (width - clickIcon.getWidth())
                && y > ((height + adImage.getHeight() - clickIcon.getHeight()) / 2) && y < ((height + adImage.getHeight()) / 2)) {
            openAdUrl();
        }
        if (x < closeIconSelected.getWidth() && x > 0
                && y > ((height - adImage.getHeight() - clickIcon.getHeight()) / 2)
                && y < ((height - adImage.getHeight()) / 2) + clickIcon.getHeight()) {
            dismissAd();
        }
    }

    private void openAdUrl() {
        try {
            GameCanvas.playing = false;
            app.platformRequest(adUrl);
            // State and adImage are reset only after platformRequest returns. On
            // ConnectionNotFoundException the ad stays up and play stays paused.
            GameCanvas.state = GameCanvas.stateGame;
            adImage = null;
        } catch (ConnectionNotFoundException e) {
            System.out.println("Exception OpenAd " + e);
        }
    }

    private void dismissAd() {
        GameCanvas.state = GameCanvas.stateGame;
        GameCanvas.playing = true;
        adImage = null;
    }

    public final void adsReceived(Vector vector) {
        // Element 0 is read as the image and element 1 as its URL. A new ad is kept only if the
        // pending slot is free.
        if (pendingAdImage == null) {
            pendingAdImage = (Image) vector.elementAt(0);
            pendingAdUrl = (String) vector.elementAt(1);
        }

        // When both slots are empty, the first ad received goes straight to adImage and pending
        // empties again, so requestAd keeps fetching until a second ad waits.
        if (pendingAdImage != null && adImage == null) {
            adImage = pendingAdImage;
            adUrl = pendingAdUrl;
            pendingAdImage = null;
            pendingAdUrl = "";
        }
    }

    public final void adsReceivedError(int errorCode) {

    }
}
