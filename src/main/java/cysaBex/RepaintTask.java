/*
 * Timer task that requests a repaint of the game canvas on each run.
 */
package cysaBex;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private GameCanvas canvas;

    public RepaintTask(GameCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        canvas.repaint();
    }
}
