/*
 * Timer task that calls the splash screen's repaintNow on each scheduled run.
 */
package cysaBex;

import java.util.TimerTask;

final class ScreenUpdateTask extends TimerTask {

    private SplashScreen2 screen;

    public ScreenUpdateTask(SplashScreen2 screen) {
        this.screen = screen;
    }

    public final void run() {
        screen.repaintNow();
    }
}
