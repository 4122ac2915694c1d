package cysaBex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; the constructor builds every screen once and later navigation only switches
 * which one is current, so screen state survives pauses.
 */
public class CysaBex extends MIDlet {

    public static CysaBex instance;
    private ExitScreen introScreen;
    private SplashScreen2 splashScreen;
    private MenuScreen menuScreen;
    private GameCanvas gameCanvas;

    /**
     * Selects the screen shown on start and resume.
     */
    public static int ScreenNo;

    static String appId = "";

    public static String isSoundOn = "", store = "";

    /**
     * App properties may be absent from the descriptor, in which case these fields can end up null
     * rather than the empty defaults.
     */
    public CysaBex() {
        appId = this.getAppProperty("App-ID");
        isSoundOn = this.getAppProperty("IsSoundOn");
        store = this.getAppProperty("store");
        System.out.println("====" + appId);
        // The static handle is set before the screens are built so their constructors can reach
        // the running MIDlet.
        instance = this;
        ScreenNo = 0;
        introScreen = new ExitScreen();
        splashScreen = new SplashScreen2(this);
        menuScreen = new MenuScreen(this);
        gameCanvas = new GameCanvas(this);
    }

    public void constructorMainApp() {
    }

    /**
     * Resume lands back on whichever screen ScreenNo last recorded; value 0 shows the intro screen
     * with its startsWithAd flag set.
     */
    public void startApp() {
        if (ScreenNo == 0) {
            introScreen.start(this, true);
            Display.getDisplay(this).setCurrent(introScreen);
        }
        else if (ScreenNo == 1) {
            showMenu();
        }
        else if (ScreenNo == 2) {
            showGame();
        }
        else if (ScreenNo == 3) {
            startGame();
        }
    }

    /**
     * Any value other than 1, 2 or 3 falls through to the splash screen, including 0.
     */
    protected final void showCurrentScreen() {
        if (ScreenNo == 1) {
            showMenu();
        }
        else if (ScreenNo == 2) {
            showGame();
        }
        else if (ScreenNo == 3) {
            startGame();
        }
        else
            Display.getDisplay(this).setCurrent(splashScreen);
    }

    public void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    private void showGame() {
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

    final void showMenu() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(menuScreen);
    }

    /**
     * The game canvas is reset and forced into its game state before being shown, so each start
     * plays a new round.
     */
    final void startGame() {
        ScreenNo = 3;
        gameCanvas.reset();
        gameCanvas.state = gameCanvas.stateGame;
        Display.getDisplay(this).setCurrent(gameCanvas);
    }

    /**
     * Failures from the platform request are swallowed; the caller gets no signal when the URL
     * cannot be opened.
     */
    public void openUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            platformRequest(url);
        }
        catch (Exception e) {
        }
    }

}
