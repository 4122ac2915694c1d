/*
 * Falling hurdle sprite whose type comes from n, where n, n+4 and n+8 share a type: type 0 has one
 * frame, types 1 and 2 have two, and type 3 has three. The same n must go to loadImage,
 * createSprite and animate so the slicing matches how wide the image was scaled. An n outside 0 to
 * 11 leaves image and sprite unchanged. placeRandomly picks one of four start positions.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cysaBex.GameCanvas;
import cysaBex.SplashScreen2;

// controls the display of the cone
public final class Cone {
  // get param values from GameCanvas class
  private GameCanvas game;    
  private Image image;
  public Sprite sprite;
  private int tick, lane;

  public Cone(GameCanvas g) {
    game = g;
  }

  // loads the  image of the cone
  public final void loadImage(int n) {
    try {
      // Each branch scales the strip to frame width times frame count, e.g. type 1 at screen width
      // 320 gives 26-pixel frames in a 52-pixel image.
      if (n == 0 || n == 4 || n == 8) {
        int width = (int)(game.screenWidth * 0.10625);
        int height = (int)(game.screenHeight * 0.07083333333333333);
        // scales images the size of the screen
        image = SplashScreen2.scaleImage(Image.createImage("/res/item/hurdles/hurdle_" + 0 + ".png"), width, height); 
      } else if (n == 1 || n == 5 || n == 9) {
        int width = (int)(game.screenWidth * 0.08125);
        int height = (int)(game.screenHeight * 0.075);
        // scales images the size of the screen
        image = SplashScreen2.scaleImage(Image.createImage("/res/item/hurdles/hurdle_" + 1 + ".png"), 2 * width, height);  
      } else if (n == 2 || n == 6 || n == 10) {
        int width = (int)(game.screenWidth * 0.15);
        int height = (int)(game.screenHeight * 0.14583333333333334);
        // scales images the size of the screen
        image = SplashScreen2.scaleImage(Image.createImage("/res/item/hurdles/hurdle_" + 2 + ".png"), 2 * width, height); 
      } else if (n == 3 || n == 7 || n == 11){
        int width = (int)(game.screenWidth * 0.115625);
        int height = (int)(game.screenHeight * 0.14583333333333334);
        // scales images the size of the screen
        image = SplashScreen2.scaleImage(Image.createImage("/res/item/hurdles/hurdle_" + 3 + ".png"), 3 * width, height); 
      }
    } catch (Exception e) {
      System.out.println("Exce background " + e);
    }
  }

  /* creates the sprite with the frame count of the hurdle type */
  public final void createSprite(int n) {
    if (n == 0 || n == 4 || n == 8) {
      sprite = new Sprite(image, image.getWidth(), image.getHeight());
    } else if (n == 1 || n == 5 || n == 9|| n == 2 || n == 6 || n == 10) {
      sprite = new Sprite(image, image.getWidth() / 2, image.getHeight());      
    } else if (n == 3 || n == 7 || n == 11){
      sprite = new Sprite(image, image.getWidth() / 3, image.getHeight());
    }
  }
  
  // decides what lane the cone falls
  public final void placeRandomly() {
    Random randNum = new Random();
    // Lane 0 starts above the top at 3/4 width plus one sprite width. The others start at the
    // right edge, lane 1 above the top and lanes 2 and 3 ending at a quarter and a third of the
    // height. E.g. a 240x320 screen and a 46-pixel sprite put lane 2 at (240, 34).
    int[] positionX = {3 * game.screenWidth / 4 + sprite.getWidth(), game.screenWidth, 
        game.screenWidth, game.screenWidth};
    int[] positionY = {0 - sprite.getHeight(), 0 - sprite.getHeight(), 
        game.screenHeight / 4 - sprite.getHeight(), game.screenHeight / 3 - sprite.getHeight()};
    lane = randNum.nextInt(4);
    sprite.setPosition(positionX[lane], positionY[lane]);
  }
  
  // animates the image of the cone
  public final void animate(int n) {
    // Types 0 to 2 never change frame here; type 3 advances every second call.
    if (n == 3 || n == 7 || n == 11) {
      if (tick % 2 == 0) {
        sprite.nextFrame();
      }
      tick ++;
    }
  }
}
