/*
 * Main menu canvas. It lays out five labelled rows between a top and a bottom ad strip, and keeps
 * the highlighted entry in selectedItem: 0 for the top ad, 1 to 5 for the rows, 6 for the bottom
 * ad. The state field routes input and painting. In the menu state, key -5 starts the game, opens
 * a sub-screen, shows the exit screen or opens an ad link; in the help, about and disclaimer
 * states, painting and input go to the matching screen object. Ad images and links are static
 * fields: the constructor fills them with a placeholder, and the AdListener callbacks replace
 * them. While the canvas size differs from AppConfig's, paint shows only a warning and all input
 * is ignored.
 */
package cysaBex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.AdListener;
import unnamed.AdView;

public final class MenuScreen extends Canvas implements AdListener
{
    /**
     * State codes: stateMenu to stateDisclaimer hold 1 to 4, and state holds one of them. paint,
     * keyPressed and the pointer handlers all branch on it.
     */
    int stateMenu;
    private int stateHelp;
    private int stateAbout;
    private int stateDisclaimer;
    private Timer adTimer;
    int state;
    int screenHeight;
    int screenWidth;
    private int itemHeight;
    private int itemSpacing;
    private int itemCount;
    private int menuTop;
    private int selectedItem;
    /**
     * Index 0 lets the selection reach the top ad and index 1 the bottom ad; both are true, so the
     * selection cycles through 0 to itemCount + 1.
     */
    private boolean[] menuWrapFlags;
    /**
     * Written by the constructor, adsReceived and adsReceivedError, and read by paint and the
     * openTopAdUrl/openBottomAdUrl methods.
     */
    public static String bottomAdUrl = "";
    public static String topAdUrl = "";
    public static Image topAdImage = null;
    public static Image bottomAdImage = null;
    Image placeholderAdImage;
    /**
     * Height of each ad strip: 35 on screens at most 320 pixels tall, 50 otherwise. paint places
     * the ads by it and pointerPressed hit-tests by it.
     */
    public static int adOffset = 0;
    private AdView adView;
    /**
     * Bounds for selectedItem, derived from menuWrapFlags; keyPressed wraps between them.
     */
    private int firstSelectable;
    private int lastSelectable;
    private Image[] itemImages;
    private Image[] selectedItemImages;
    CysaBex midlet;
    private final SplashScreen helpScreen;
    private final AboutScreen aboutScreen;
    private final DisclaimerScreen disclaimerScreen;
    private ExitScreen exitScreen;
    /**
     * False while the canvas size differs from the size AppConfig holds.
     */
    private boolean sizeValid;
    private Font font;
    private String[][] menuLabels;
    private static Image background;

    /**
     * The order of steps matters: row height and menuTop are only final after loadImages, and the
     * ad placeholders need the image loadImages creates.
     */
    public MenuScreen(CysaBex midlet)
    {
        this.stateMenu = 1;
        this.stateHelp = 2;
        this.stateAbout = 3;
        this.stateDisclaimer = 4;
        this.state = this.stateMenu;
        this.screenHeight = AppConfig.screenHeight;
        this.screenWidth = AppConfig.screenWidth;
        this.itemHeight = 30;
        this.itemSpacing = 10;
        this.itemCount = 5;
        // A first estimate using 30-pixel rows and 10-pixel gaps; it is recomputed once the real
        // image height is known.
        this.menuTop = this.screenHeight / 2 - (this.itemHeight * this.itemCount + this.itemSpacing * (this.itemCount - 1)) / 2;
        this.selectedItem = 1;
        this.menuWrapFlags = new boolean[]{true, true};
        this.adView = null;
        this.itemImages = new Image[this.itemCount];
        this.selectedItemImages = new Image[this.itemCount];
        this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        this.menuLabels = new String[][]{{"Start", "Disclaimer", "Help", "About", "Exit"}};
        this.setFullScreenMode(true);
        // Small screens get gapless rows and a smaller font.
        if (this.screenHeight <= 320)
        {
            adOffset = 35;
            this.itemSpacing = 0;
            this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
        }
        else
        {
            adOffset = 50;
            this.itemSpacing = 5;
            this.font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_LARGE);
        }

        this.sizeValid = true;
        new TextRenderer();
        this.exitScreen = new ExitScreen();
        this.midlet = midlet;
        this.helpScreen = new SplashScreen(this);
        this.aboutScreen = new AboutScreen(this);
        this.disclaimerScreen = new DisclaimerScreen(this);
        // Passes this canvas as the AdListener, together with the canvas size, and requests ads at
        // once.
        this.adView = new AdView(this.midlet, AppConfig.appId, this.getWidth(), this.getHeight(), this, AppConfig.storeName, "false");
        this.adView.requestAds();
        this.loadImages();
        // This must follow loadImages, which creates placeholderAdImage. Both slots show the
        // placeholder until an ad callback replaces it.
        topAdImage = bottomAdImage = this.placeholderAdImage;
        topAdUrl = "http://www.developer.example/";
        bottomAdUrl = "http://www.developer.example/";
        // A scaled row image is (int)(0.145833 * screenHeight) tall. On a 320-pixel screen that is
        // 46, so with zero spacing menuTop = 160 - 230 / 2 = 45. This line needs loadImages to
        // have filled itemImages[0].
        this.itemHeight = this.itemImages[0].getHeight();
        this.menuTop = this.screenHeight / 2 - (this.itemHeight * this.itemCount + this.itemSpacing * (this.itemCount - 1)) / 2;
        // Runs GameTickTask first 5 seconds after construction, then every 500 ms.
        if (this.adTimer == null)
        {
            this.adTimer = new Timer();
            this.adTimer.schedule(new GameTickTask(this), 5000L, 500L);
        }

        // the top and bottom ads (indices 0 and itemCount + 1) are selectable when their flags are set
        if (this.menuWrapFlags[0])
        {
            this.firstSelectable = 0;
        }
        else
        {
            this.firstSelectable = 1;
        }

        if (this.menuWrapFlags[1])
        {
            this.lastSelectable = this.itemCount + 1;
        }
        else
        {
            this.lastSelectable = this.itemCount;
        }

    }

    public final void refreshAds()
    {
        // Asks the AdView for a fresh set of ads.
        this.adView.requestAds();
    }

    /**
     * Expects an Image at index 0 and a String at index 1. A shorter vector throws
     * ArrayIndexOutOfBoundsException, and other element types throw ClassCastException. The one
     * image and link fill both ad slots; a null image falls back to the placeholder and the
     * default link.
     */
    public final void adsReceived(Vector ads)
    {
        topAdImage = (Image)ads.elementAt(0);
        bottomAdUrl = (String)ads.elementAt(1);
        bottomAdImage = (Image)ads.elementAt(0);
        topAdUrl = (String)ads.elementAt(1);
        if (topAdImage == null)
        {
            topAdImage = this.placeholderAdImage;
            bottomAdUrl = "http://www.developer.example/";
        }

        if (bottomAdImage == null)
        {
            bottomAdImage = this.placeholderAdImage;
            topAdUrl = "http://www.developer.example/";
        }
    }

    /**
     * Whatever the error code, both slots return to the placeholder image and the default link.
     */
    public final void adsReceivedError(int errorCode)
    {
        try
        {
            bottomAdImage = topAdImage = this.placeholderAdImage;
            bottomAdUrl = "http://www.developer.example/";
            topAdUrl = "http://www.developer.example/";
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }

    }

    /**
     * sizeValid is true only at the exact size stored in AppConfig. Any other size makes paint
     * show a warning and the input handlers do nothing until the size matches again.
     */
    protected final void sizeChanged(int width, int height)
    {
        if (width == AppConfig.screenWidth && height == AppConfig.screenHeight)
        {
            this.sizeValid = true;
        }
        else
        {
            this.sizeValid = false;
        }

    }

    /**
     * All five rows share one normal and one highlighted image. On a 240 by 320 screen these are
     * 97 and 91 pixels wide, both 46 tall, and the placeholder is 240 by 50. Any exception stops
     * loading at that point and is only printed, so the images after it stay null.
     */
    private void loadImages()
    {
        try
        {
            this.placeholderAdImage = SplashScreen2.scaleImage(Image.createImage("/res/add.png"), this.screenWidth, 50);
            Image itemImage = SplashScreen2.scaleImage(Image.createImage("/res/menu/1.png"), (int)(0.40625 * this.screenWidth), (int)(0.145833 * this.screenHeight));
            Image selectedImage = SplashScreen2.scaleImage(Image.createImage("/res/menu/1s.png"), (int)(0.38 * this.screenWidth), (int)(0.145833 * this.screenHeight));

            for (int index = 0; index < this.itemCount; ++index)
            {
                System.out.println("Loading " + index);
                this.itemImages[index] = itemImage;
                this.selectedItemImages[index] = selectedImage;
            }

            background = SplashScreen2.scaleImage(Image.createImage("/res/background.png"), this.screenWidth, this.screenHeight);
        }
        catch (Exception ex)
        {
            System.out.println(ex.toString());
        }

    }

    /**
     * Draws in layers: a white fill, the background, the two ad strips, then either the menu rows
     * or the active sub-screen on top.
     */
    public final void paint(Graphics graphics)
    {
        if (!this.sizeValid)
        {
            int width = this.getWidth();
            int height = this.getHeight();
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }
        else
        {
            graphics.setColor(255, 255, 255);
            graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
            graphics.drawImage(background, this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

            try
            {
                // A 2-pixel yellow bar marks a selected ad, lying just inside the menu area next
                // to that strip. It is drawn before the ad images, which do not overlap it.
                if (this.selectedItem == 0)
                {
                    graphics.setColor(246, 234, 46);
                    graphics.fillRect(0, adOffset, this.screenWidth, 2);
                }

                if (this.selectedItem == this.itemCount + 1)
                {
                    graphics.setColor(246, 234, 46);
                    graphics.fillRect(0, this.screenHeight - 2 - adOffset, this.screenWidth, 2);
                }

                graphics.drawImage(bottomAdImage, this.screenWidth / 2, this.screenHeight - adOffset, Graphics.HCENTER | Graphics.TOP);
                // The top ad ends at adOffset; the bottom ad starts at screenHeight - adOffset.
                graphics.drawImage(topAdImage, this.screenWidth / 2, adOffset, Graphics.HCENTER | Graphics.BOTTOM);
            }
            catch (Exception ex)
            {
                // ad images may not be loaded
            }

            graphics.setClip(0, 0, this.screenWidth, this.screenHeight);
            graphics.setColor(255, 255, 255);
            if (this.state == this.stateMenu)
            {
                // Rows are stacked from menuTop with a pitch of itemHeight + itemSpacing, centred
                // on a quarter of the screen width. Row index + 1 is the matching selectedItem
                // value, and that row gets the highlighted image.
                int itemY = this.menuTop;

                for (int index = 0; index < this.itemCount; ++index)
                {
                    if (this.selectedItem == index + 1)
                    {
                        graphics.drawImage(this.selectedItemImages[index], this.screenWidth / 4, itemY, Graphics.HCENTER | Graphics.TOP);
                    }
                    else
                    {
                        graphics.drawImage(this.itemImages[index], this.screenWidth / 4, itemY, Graphics.HCENTER | Graphics.TOP);
                    }

                    graphics.setFont(this.font);
                    graphics.setColor(255, 255, 255);
                    // Centres the label vertically on the row image. With a 46-pixel row and a
                    // 16-pixel font, the text starts 23 - 8 = 15 pixels below itemY.
                    graphics.drawString(this.menuLabels[0][index], this.screenWidth / 4, itemY + this.itemImages[0].getHeight() / 2 - this.font.getHeight() / 2, Graphics.HCENTER | Graphics.TOP);
                    itemY = itemY + this.itemSpacing + this.itemHeight;
                }
            }
            else if (this.state == this.stateHelp)
            {
                this.helpScreen.paintHelp(graphics);
            }
            else if (this.state == this.stateAbout)
            {
                this.aboutScreen.paint(graphics);
            }
            else if (this.state == this.stateDisclaimer)
            {
                this.disclaimerScreen.paintDisclaimer(graphics);
            }
        }

    }

    /**
     * serviceRepaints blocks until the queued paint has run, so the new selection is on screen
     * before the caller continues.
     */
    public final void repaintNow()
    {
        this.repaint();
        this.serviceRepaints();
    }

    /**
     * In the menu state this moves or activates the selection; other states hand the key to their
     * screen. The canvas is repainted at once in every state.
     */
    protected final void keyPressed(int keyCode)
    {
        if (this.sizeValid)
        {
            if (this.state == this.stateMenu)
            {
                System.out.println("selectedMenu =" + this.selectedItem);
                switch (keyCode)
                {
                    // Activates the selection. 0 and 6 open the ad links, 1 starts the game
                    // through the MIDlet, and 2, 3 and 4 switch to the disclaimer, help and about
                    // states, so later paints and input go to that screen.
                    case -5:
                        if (this.selectedItem == 0)
                        {
                            this.openTopAdUrl();
                        }
                        else if (this.selectedItem == 1)
                        {
                            this.midlet.startGame();
                        }
                        else if (this.selectedItem == 2)
                        {
                            this.state = this.stateDisclaimer;
                        }
                        else if (this.selectedItem == 3)
                        {
                            this.state = this.stateHelp;
                        }
                        else if (this.selectedItem == 4)
                        {
                            this.state = this.stateAbout;
                        }
                        else if (this.selectedItem == 5)
                        {
                            // Calls start on the exit screen, then makes it the current
                            // Displayable, so this canvas stops receiving input.
                            this.exitScreen.start(this.midlet, false);
                            Display.getDisplay(this.midlet).setCurrent(this.exitScreen);
                        }
                        else if (this.selectedItem == 6)
                        {
                            this.openBottomAdUrl();
                        }
                        break;
                    // Moves down one entry; past lastSelectable (6) the selection wraps to
                    // firstSelectable (0), the top ad.
                    case -2:
                        ++this.selectedItem;
                        if (this.selectedItem > this.lastSelectable)
                        {
                            this.selectedItem = this.firstSelectable;
                        }
                        break;
                    // Moves up one entry; below 0 the selection wraps to 6, the bottom ad.
                    case -1:
                        --this.selectedItem;
                        if (this.selectedItem < this.firstSelectable)
                        {
                            this.selectedItem = this.lastSelectable;
                        }
                        break;
                    default:
                        break;
                }
            }
            else if (this.state == this.stateHelp)
            {
                this.helpScreen.handleHelpKey(keyCode);
            }
            else if (this.state == this.stateAbout)
            {
                this.aboutScreen.handleKeyAction(keyCode);
            }
            else if (this.state == this.stateDisclaimer)
            {
                this.disclaimerScreen.handleDisclaimerKey(keyCode);
            }

            this.repaintNow();
        }
    }

    private void openTopAdUrl()
    {
        try
        {
            // platformRequest can throw if the platform cannot handle the link. The exception is
            // only logged, so the menu stays usable.
            this.midlet.platformRequest(topAdUrl);
        }
        catch (Exception ex)
        {
            System.out.println("Add");
        }

    }

    private void openBottomAdUrl()
    {
        try
        {
            this.midlet.platformRequest(bottomAdUrl);
        }
        catch (Exception ex)
        {
            System.out.println("Add");
        }

    }

    /**
     * Maps a touch by state. In the menu it picks an ad strip or a row and activates it. In the
     * about screen it only sets about.selectedIndex. Help and disclaimer touches are only logged
     * here, because their screens act on the release.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (this.sizeValid)
        {
            System.out.println("menu X = " + x + " y = " + y);
            if (this.state == this.stateMenu)
            {
                // Ad strips are tested first, so a touch on a strip never reaches the row test. y
                // below adOffset selects 0, and y within adOffset of the bottom edge selects 6.
                if (y < adOffset)
                {
                    System.out.println("Top ADS");
                    this.selectedItem = 0;
                }
                else if (y >= this.screenHeight - adOffset)
                {
                    System.out.println("Bottum ADS");
                    this.selectedItem = this.itemCount + 1;
                }
                else if (y < this.menuTop || y >= this.menuTop + this.itemCount * (this.itemHeight + this.itemSpacing))
                {
                    // The blank bands above and below the list select and activate nothing.
                    return;
                }
                else
                {
                    // Rows are hit-tested by pitch from menuTop; with menuTop 65 and pitch 40, y =
                    // 110 gives (45 / 40) + 1 = 2.
                    this.selectedItem = (y - this.menuTop) / (this.itemHeight + this.itemSpacing) + 1;
                    System.out.println("selectedMenu = " + this.selectedItem);
                }

                // Reusing keyPressed(-5) lets a single tap both select and activate an entry, and
                // it also repaints.
                this.keyPressed(-5);
            }
            else if (this.state == this.stateHelp)
            {
                SplashScreen help = this.helpScreen;
                if (y < adOffset)
                {
                    System.out.println("Top ADS");
                }
                else
                {
                    if (y >= help.bottomY - adOffset)
                    {
                        System.out.println("Bottum ADS");
                    }
                }
            }
            else if (this.state == this.stateAbout)
            {
                // Only records which target was touched; pointerReleased then passes the point to
                // aboutScreen.handlePointer. 0 means the top strip, 2 the bottom band left of a
                // back-image width from the right edge, and 1 the band one font height plus 5
                // pixels above it.
                AboutScreen about = this.aboutScreen;
                if (y < adOffset)
                {
                    about.selectedIndex = 0;
                }
                else
                {
                    if (y > about.bottomY - adOffset && x < about.width - SplashScreen2.backImage.getWidth())
                    {
                        about.selectedIndex = 2;
                    }
                    else
                    {
                        // With bottomY 320, adOffset 35 and a 16-pixel font, the band for 1 covers
                        // y from 264 to 284.
                        if (y >= about.bottomY - adOffset - (about.font.getHeight() + 5))
                        {
                            if (y < about.bottomY - adOffset)
                            {
                                about.selectedIndex = 1;
                            }
                        }
                    }
                }
            }
            else if (this.state == this.stateDisclaimer)
            {
                DisclaimerScreen disclaimer = this.disclaimerScreen;
                if (y < adOffset)
                {
                    System.out.println("Top ADS");
                }
                else
                {
                    if (y >= disclaimer.bottomY - adOffset && x < disclaimer.width - SplashScreen2.backImage.getWidth())
                    {
                        System.out.println("Bottom ADS");
                    }
                }
            }

            this.repaintNow();
        }
    }

    /**
     * Releases drive the help, about and disclaimer screens. In the menu a release does nothing
     * beyond the repaint, because the press has already acted.
     */
    protected final void pointerReleased(int x, int y)
    {
        if (this.sizeValid)
        {
            if (this.state == this.stateMenu)
            {
                ;
            }
            else if (this.state == this.stateHelp)
            {
                this.helpScreen.handleHelpPointer(x, y);
            }
            else if (this.state == this.stateAbout)
            {
                this.aboutScreen.handlePointer(x, y);
            }
            else if (this.state == this.stateDisclaimer)
            {
                this.disclaimerScreen.handleDisclaimerPointer(x, y);
            }

            this.repaintNow();
        }
    }

    /**
     * Drags only trigger a repaint.
     */
    protected final void pointerDragged(int x, int y)
    {
        if (this.sizeValid)
        {
            this.repaintNow();
        }
    }
}
