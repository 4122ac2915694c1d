/*
 * Draws the help page inside the menu canvas and routes its input. It shows the help image
 * centred, yellow bars beside any loaded ad, the ad images, and the back button in the
 * bottom-right corner. Fire from either ad strip opens the top ad's URL. Back, by key or tap, sets
 * the parent's state to the menu.
 */
package cysaBex;

import javax.microedition.lcdui.Graphics;

public final class SplashScreen {

    int bottomY;
    private int width;
    public MenuScreen parent;

    public SplashScreen(MenuScreen parent) {
        this.parent = parent;
        bottomY = parent.getHeight();
        width = parent.getWidth();
    }

    final void paintHelp(Graphics g) {
        // The size is read again from the parent on every paint, so the tap checks use the current
        // screen size rather than the one the constructor saw.
        bottomY = parent.screenHeight;
        width = parent.screenWidth;
        g.drawImage(GameCanvas.helpImage, parent.screenWidth / 2, parent.screenHeight / 2, Graphics.VCENTER | Graphics.HCENTER);

        try {
            if (parent.topAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, parent.adOffset, width, 2);
            }
            if (parent.bottomAdImage != null) {
                g.setColor(246, 234, 46);
                g.fillRect(0, bottomY - 2 - parent.adOffset, width, 2);
            }
            // A missing ad image is not drawn.
            if (parent.bottomAdImage != null)
                g.drawImage(parent.bottomAdImage, width / 2, bottomY - parent.adOffset, Graphics.TOP | Graphics.HCENTER);
            // The top image hangs upward from adOffset. A null image makes drawImage throw, and
            // the catch absorbs it; this is the try's last call, so nothing after it is skipped.
            g.drawImage(parent.topAdImage, width / 2, 0 + parent.adOffset, Graphics.BOTTOM | Graphics.HCENTER);
        } catch (Exception e) {
        }
        g.drawImage(SplashScreen2.backImage, width - SplashScreen2.backImage.getWidth(), bottomY - SplashScreen2.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

    }

    protected final void handleHelpKey(int key) {
        switch (key) {
            case -1: // up
                break;
            case -2: // down
                break;
            case -5: { // fire
                try {

                    parent.midlet.platformRequest(parent.topAdUrl);
                    return;
                } catch (Exception e) {
                    System.out.println("Add");
                    return;
                }
            }
            case -6:
                break;
            case -7: // back to the menu
                parent.state = parent.stateMenu;
                break;
        }
    }

    protected final void handleHelpPointer(int x, int y) {
        // The strips are tested before the back button and leave out its corner, so a tap on the
        // back image falls through to the last check.
        if (x > 0 && x < (width) && y > bottomY - parent.adOffset && y < bottomY - SplashScreen2.backImage.getHeight()) {
            handleHelpKey(-5);
            return;

        }
        if (x > 0 && x < (width - SplashScreen2.backImage.getWidth()) && y > bottomY - parent.adOffset && y < bottomY) {
            handleHelpKey(-5);
            return;

        }


        if (x > 0 && x < (width) && y > 0 && y < parent.adOffset) {
            handleHelpKey(-5);
            return;
        }

        if (x > width - SplashScreen2.backImage.getWidth() && y > bottomY - SplashScreen2.backImage.getHeight()) {
            this.parent.state = parent.stateMenu;
        }
    }
}
