/*
 * Draws the about page on the menu canvas and maps keys and taps onto three entries: the top ad
 * strip (0), the privacy-policy line (1) and the bottom ad strip (2). paint reads selectedIndex to
 * place one highlight. handleKeyAction moves the index and, on fire, opens the matching URL.
 * handlePointer sets the index from the tapped region and then reuses the fire path. Going back
 * sets the parent's state to the menu.
 */
package cysaBex;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class AboutScreen {

    public MenuScreen parent;
    int bottomY = AppConfig.screenHeight;
    int width = AppConfig.screenWidth;
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Starts on the privacy-policy entry, so fire before any navigation opens the policy page.
     */
    int selectedIndex = 1;
    private int privacyIndex = 1;
    private int firstSelectable;
    private int lastSelectable;
    private boolean[] enabledFlags = {true, true};

    /**
     * With both flags true the selectable range is firstSelectable 0 to lastSelectable 2, giving
     * three entries.
     */
    public AboutScreen(MenuScreen parent) {
        this.parent = parent;
        if (enabledFlags[0]) {
            firstSelectable = 0;
        } else {
            firstSelectable = 1;
        }
        if (enabledFlags[1]) {
            lastSelectable = privacyIndex + 1;
        } else {
            lastSelectable = privacyIndex;
        }
    }

    final void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.setFont(font);
        // Text rows sit at 5 + n*(fontHeight + 5) below the ad offset, and row 2 is left empty.
        // With a 12 px font the version line lands at 5 + 3*17 = 56 plus the offset.
        g.drawString("Fast Skater", width / 2, 5 + parent.adOffset, Graphics.TOP | Graphics.HCENTER);

        g.drawString("3D", width / 2, 5 + font.getHeight() + 5 + parent.adOffset, Graphics.TOP | Graphics.HCENTER);

        g.drawString("Version: 1.0.0", width / 2, 5 + 3 * (font.getHeight() + 5) + parent.adOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Developed By:", width / 2, 5 + 4 * (font.getHeight() + 5) + parent.adOffset, Graphics.TOP | Graphics.HCENTER);
        g.drawString("Maple Apps", width / 2, 5 + 5 * (font.getHeight() + 5) + parent.adOffset, Graphics.TOP | Graphics.HCENTER);

        g.setColor(0xFFFFFF);
        // The policy line sits one row above the bottom ad strip, which is the same band
        // handlePointer tests.
        g.drawString("Read Privacy policy", width / 2, bottomY - (font.getHeight() + 5) - parent.adOffset, Graphics.TOP | Graphics.HCENTER);
        // Only one highlight is drawn: a yellow bar on the selected ad strip, or else a white
        // underline under the policy text. The underline also appears for index 0 or 2 while that
        // strip has no image. Exceptions are swallowed so the back button still draws.
        try {
            if (parent.topAdImage != null && selectedIndex == 0) {
                g.setColor(246, 234, 46);
                g.fillRect(0, parent.adOffset, width, 2);
            } else if (parent.bottomAdImage != null && selectedIndex == (privacyIndex + 1)) {
                g.setColor(246, 234, 46);
                g.fillRect(0, bottomY - 2 - parent.adOffset, width, 2);
            } else {
                g.fillRect(width / 2 - font.stringWidth("Read Privacy policy") / 2, bottomY - 5 - parent.adOffset, font.stringWidth("Read Privacy policy"), 2);
            }
        } catch (Exception e) {
        }
        g.drawImage(SplashScreen2.backImage, width - SplashScreen2.backImage.getWidth(), bottomY - SplashScreen2.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);
    }

    protected final void handleKeyAction(int key) {
        switch (key) {
            // Up and down wrap around between firstSelectable and lastSelectable, e.g. up from 0
            // jumps to 2.
            case -1: // up
                selectedIndex--;
                if (selectedIndex < firstSelectable) {
                    selectedIndex = lastSelectable;
                }
                break;
            case -2: // down
                selectedIndex++;
                if (selectedIndex > lastSelectable) {
                    selectedIndex = firstSelectable;
                }
                break;

            case -5: // fire
                // Each branch prints and swallows platformRequest failures, so an unusable URL
                // leaves the screen unchanged.
                if (selectedIndex == 0) {
                    try {
                        parent.midlet.platformRequest(parent.topAdUrl);
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                } else if (selectedIndex == 1) {
                    try {
                        parent.midlet.platformRequest("http://www.mapleapps.example/privacy-policy.html");
                    } catch (Exception e) {
                        System.out.println("Add");
                    }
                }
                else if (selectedIndex == (privacyIndex + 1)) {
                    try {
                     parent.midlet.platformRequest(parent.bottomAdUrl);
                } catch (Exception e) {
                    System.out.println("Add");
                }

                }
                break;
            case -6:
                break;
            case -7: // back to the menu
                parent.state = parent.stateMenu;
                break;

        }
    }

    protected final void handlePointer(int x, int y) {
        // Order matters here: the back-button region, right of the back image's left edge and
        // within 50 px of the bottom, wins over the ad strip it overlaps.
        if (x > width - SplashScreen2.backImage.getWidth() && y > bottomY - 50) {
            parent.state = parent.stateMenu;
            return;
        }
        // The bottom strip is tested in two parts that leave out the back image's corner: full
        // width above the image, and left of it down to the bottom edge. Both parts select index 2
        // and fire.
        if (x > 0 && x < (width) && y > bottomY - parent.adOffset && y < bottomY - SplashScreen2.backImage.getHeight()) {
            selectedIndex = privacyIndex + 1;
            handleKeyAction(-5);
            return;

        }
        if (x > 0 && x < (width - SplashScreen2.backImage.getWidth()) && y > bottomY - parent.adOffset && y < bottomY) {
            selectedIndex = privacyIndex + 1;
            handleKeyAction(-5);
            return;

        }
        // A tap on the row just above the bottom strip fires without changing selectedIndex, so it
        // opens whichever entry is selected.
        if (y >= bottomY - parent.adOffset - (font.getHeight() + 5) && y < (bottomY - parent.adOffset)) {
            handleKeyAction(-5);
            return;

        }
        // Any tap in the top 50 px selects the top ad and fires it.
        if (x > 0 && x < (width) && y > 0 && y < 50) {
            selectedIndex = 0;
            handleKeyAction(-5);
            return;
        }
    }
}
