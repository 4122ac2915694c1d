/*
 * Timer task for ExitScreen, run every 500 ms: advances the loading frame, scrolls the text, and
 * after 30 ticks (about 15 seconds) leaves the screen by the startsWithAd rule.
 */
package cysaBex;

import java.util.TimerTask;

// handles animation
final class FrameTask extends TimerTask {
  private ExitScreen screen;

  public FrameTask(ExitScreen exitScreen) {
    screen = exitScreen;
  }

  public final void run() {
    screen.loadingSprite.nextFrame();
    screen.count++;
    screen.textX = screen.textX - screen.width / 12;
    System.out.println("count = " + screen.count);
    if (screen.count >= 30) {
      if (screen.startsWithAd) {
        screen.midlet.showCurrentScreen();
      } else {
        screen.midlet.exitApp();
      }

      screen.stopTimer();
    }

    screen.repaint();
    screen.serviceRepaints();

  }
}
