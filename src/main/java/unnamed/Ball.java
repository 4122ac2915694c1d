/*
 * Animated decorator sprite cut into three frames from an image chosen by n. placeAtStart puts it
 * off screen above the top edge, and update flips its frames.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cysaBex.GameCanvas;
import cysaBex.SplashScreen2;

// controls the display of a decorator sprite
public final class Ball {
  // get param values from GameCanvas class
  private GameCanvas game;    
  private Image image;
  public Sprite sprite;
  private int tick;

  public Ball(GameCanvas g) {
    game = g;
  }

  // loads the decorator image with the given number
  public final void loadImage(int n) {
    try {
      int width = (int)(game.screenWidth * 0.228125);
      int height = (int)(game.screenHeight * 0.22916666666666663);
      // scales image the size of the screen
      image = SplashScreen2.scaleImage(Image.createImage("/res/item/decorator/boy_" + n + ".png"), 3 * width, height);     
    } catch (Exception e) {
      System.out.println("Exce background " + e);
    }
  }

  /* creates a three-frame sprite from the image */
  public final void createSprite() {
    sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
  }
  
  public final void placeAtStart() {
    // x is half the screen plus half the sprite width; y is minus its height, so the sprite starts
    // fully above the top.
    sprite.setPosition(game.screenWidth / 2 + sprite.getWidth() / 2, -sprite.getHeight());
  }

  /**
   * Any frame above 0 is reset to 0 at once without counting a tick, so the sprite alternates
   * between frames 0 and 1, frame 1 lasting a single call every third tick.
   */
  public final void update() {
    if (sprite.getFrame() > 0) {
      sprite.setFrame(0);
    } else {
      if (tick % 3 == 0) {
        sprite.nextFrame();
      }
      tick ++;
    }
  }
}
