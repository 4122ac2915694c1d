package cysaBex;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point; the constructor builds every screen once and later navigation only switches
 * which one is current, so screen state survives pauses.
 */
public class CysaBex extends MIDlet {

    public static CysaBex Jigsaw;
    private ExitScreen introScreen;
    private SplashScreen2 menuScreen;
    private MenuScreen gameScreen;
    private GameCanvas scoreScreen;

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
        Jigsaw = this;
        ScreenNo = 0;
        introScreen = new ExitScreen();
        menuScreen = new SplashScreen2(this);
        gameScreen = new MenuScreen(this);
        scoreScreen = new GameCanvas(this);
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
            startGame();
        }
        else if (ScreenNo == 2) {
            showScoreScreen();
        }
        else if (ScreenNo == 3) {
            showResultScreen();
        }
    }

    /**
     * Any value other than 1, 2 or 3 falls through to the menu screen, including 0.
     */
    protected final void showCurrentScreen() {
        if (ScreenNo == 1) {
            startGame();
        }
        else if (ScreenNo == 2) {
            showScoreScreen();
        }
        else if (ScreenNo == 3) {
            showResultScreen();
        }
        else
            Display.getDisplay(this).setCurrent(menuScreen);
    }

    public void destroyApp(boolean unconditional) {
    }

    protected void pauseApp() {
    }

    private void showScoreScreen() {
        Display.getDisplay(this).setCurrent(scoreScreen);
    }

    final void exitApp() {
        destroyApp(false);
        notifyDestroyed();
    }

    final void startGame() {
        ScreenNo = 1;
        Display.getDisplay(this).setCurrent(gameScreen);
    }

    /**
     * The score canvas is reset and forced into its game state before being shown, so a result
     * view always restarts play.
     */
    final void showResultScreen() {
        ScreenNo = 3;
        scoreScreen.reset();
        scoreScreen.state = scoreScreen.stateGame;
        Display.getDisplay(this).setCurrent(scoreScreen);
    }

    /**
     * Failures from the platform request are swallowed; the caller gets no signal when the URL
     * cannot be opened.
     */
    public void iOpenUrl(String url) {
        System.out.println("oepn URL" + url);
        try {
            platformRequest(url);
        }
        catch (Exception e) {
        }
    }

}
