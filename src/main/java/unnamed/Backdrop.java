/*
 * Draws an animated background from two images, each scaled to twice the screen width and cut into
 * two screen-wide frames. loadImages, then createSprites, must run before render or update. update
 * hands over between the sprites, and render paints whichever one is active.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cysaBex.GameCanvas;
import cysaBex.SplashScreen2;

// controls the display of environmental images
public final class Backdrop {
  // get param values from GameCanvas class
  private GameCanvas game;    
  private Image firstImage, secondImage;
  private Sprite firstSprite, secondSprite;
  /**
   * Exactly one of these is true at a time.
   */
  private boolean showingFirst = true, showingSecond = false;
  private int tick;

  public Backdrop(GameCanvas g) {
    game = g;
  }

  // loads the background image
  public final void loadImages() {
    try {
      int width = game.screenWidth;
      int height = game.screenHeight;
      // scales images the size of the screen
      firstImage = SplashScreen2.scaleImage(Image.createImage("/res/items/backgrounds/bg_1.png"), 2 * width, height);
      secondImage = SplashScreen2.scaleImage(Image.createImage("/res/items/backgrounds/bg_2.png"), 2 * width, height);
    } catch (Exception e) {
      System.out.println("Exce background " + e);
    }
  }

  /* creates two-frame sprites from the images */
  public final void createSprites() {
    firstSprite = new Sprite(firstImage, firstImage.getWidth() / 2, firstImage.getHeight());
    secondSprite = new Sprite(secondImage, secondImage.getWidth() / 2, secondImage.getHeight());
  }

  public final void render(Graphics g) {
    if (showingFirst) {
      firstSprite.paint(g);
    }
    if (showingSecond) {
      secondSprite.paint(g);
    }
  }

  /**
   * A hand-over happens when the advanced sprite lands on frame 1; landing on frame 0 after a wrap
   * keeps the same sprite. Traced from the start, once cycling, each sprite shows frame 1 then
   * frame 0, three calls apiece, before the other takes over.
   */
  public final void update() {
    if (tick % 3 == 0) {
      if (showingFirst) {
        firstSprite.nextFrame();

        // when the first image reaches a certain frame number
        if (firstSprite.getFrame() > 0) {
          // this image is stopped and the other shown
          showingFirst = false;
          showingSecond = true;
        }
      } 
      // animates the second image of the background
      else if (showingSecond) {
        secondSprite.nextFrame();

        // when the second image reaches the end of the animation
        // the first image is shown again
        if (secondSprite.getFrame() > 0) {
          showingFirst = true;
          showingSecond = false;
        }
      }
    }
    tick ++;
  }
}
