/*
 * Single-frame basket sprite scaled to a fixed share of the screen. loadImage must run before
 * createSprite, and setPosition only forwards to the sprite.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cysaBex.GameCanvas;
import cysaBex.SplashScreen2;

// controls the display of image
public final class Truck {
  // get param values from GameCanvas class
  private GameCanvas game;    
  private Image image;
  public Sprite sprite;

  public Truck(GameCanvas g) {
    game = g;
  }

  // loads the basket image
  public final void loadImage() {
    try {
      // At a 240x320 screen this gives a 19 by 48 pixel image.
      int width = (int)(game.screenWidth * 0.08125);
      int height = (int)(game.screenHeight * 0.15);
      // scales images the size of the screen
      image = SplashScreen2.scaleImage(Image.createImage("/res/item/decorator/basket.png"), width, height);   
    } catch (Exception e) {
      System.out.println("Exce background " + e);
    }
  }

  /* creates a single-frame sprite from the image */
  public final void createSprite() {
    sprite = new Sprite(image, image.getWidth(), image.getHeight());
  }
  
  public final void setPosition(int i, int j) {
    sprite.setPosition(i, j);
  }
}
