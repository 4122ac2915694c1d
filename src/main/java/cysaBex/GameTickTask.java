/*
 * Menu timer task. Each run repaints the menu and fills any empty ad slot with the placeholder
 * image and a default link.
 */
package cysaBex;

import java.util.TimerTask;

final class GameTickTask extends TimerTask {

    private MenuScreen parent;
    private int tickCount = 1;

    public GameTickTask(MenuScreen parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.repaintNow();
        if (parent.topAdImage == null) {
            parent.topAdImage = parent.placeholderAdImage;
            parent.topAdUrl = "http://www.mapleapps.example/";
        }
        if (parent.bottomAdImage == null) {
            parent.bottomAdImage = parent.placeholderAdImage;
            parent.bottomAdUrl = "http://www.mapleapps.example/";
        }
        // tickCount starts at 1 and is reset to 0 just before the increment, so refreshAds runs on
        // every 25th tick.
        if (tickCount % 25 == 0) {
            parent.refreshAds();
            tickCount = 0;
        }
        tickCount++;
    }
}
