/*
 * Player sprite cut into twelve frames and driven by GameCanvas flags. updateRun plays the start
 * run until frame 3 turns on spawning, and the setPose methods jump to fixed frames. updateTrick
 * and setPoseNine count calls on a shared poseTimer to end a trick or the game.
 */
package unnamed;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import cysaBex.GameCanvas;
import cysaBex.SplashScreen2;

// controls the display of image
public final class Skater {
  // get param values from GameCanvas class
  private GameCanvas game;    
  private Image image;
  /**
   * Static so the static moveBy can reach it; all Skater instances share it, and the last
   * createSprite call wins.
   */
  public static Sprite sprite;
  private int poseTimer, tick;

  public Skater(GameCanvas g) {
    game = g;
  }

  // loads the player image
  public final void loadImage() {
    try {
      int width = (int)(game.screenWidth * 0.28125);
      int height = (int)(game.screenHeight * 0.3625);
      // scales images the size of the screen
      image = SplashScreen2.scaleImage(Image.createImage("/res/item/player/player.png"), width * 12, height);   
    } catch (Exception e) {
      System.out.println("Exce background " + e);
    }
  }

  /* creates a twelve-frame sprite from the image */
  public final void createSprite() {
    sprite = new Sprite(image, image.getWidth() / 12, image.getHeight());
  }
  
  public final void placeAtStart() {
    // E.g. screen height 320 gives a 116-pixel sprite placed at y = 320 - 154 = 166, so its bottom
    // sits a third of its height above the screen edge.
    sprite.setPosition(game.screenWidth / 4, game.screenHeight - (4 * sprite.getHeight() / 3));
  }
  
  /**
   * Only type 3 hurdles take effect: frame 8 is held for 15 calls, then game.hit is cleared and
   * poseTimer reset.
   */
  public final void updateTrick(int n) {
    if (n == 3 || n == 7 || n == 11) {
      if (poseTimer < 15) {
        poseTimer ++;
        sprite.setFrame(8);
      } else {
        poseTimer = 0;
        game.hit = false;
      }
    }
  }
  
  public final void updateRun() {
    // Frames advance every fifth call, so from frame 0 it reaches frame 3 on the eleventh call;
    // setting spawning then also stops this method from advancing further.
    if (!game.spawning) {
      if (tick % 5 == 0) {
        sprite.nextFrame();
      }
      tick ++;
      if (sprite.getFrame() == 3) {
        game.showInstruction0 = false;
        game.spawning = true;
      }
    }
  }
  
  public static void moveBy(int dx, int dy) {
    sprite.move(dx, dy);
  }
  
  public final void setPoseSix() {
    sprite.setFrame(6);
  }
  
  public final void setPoseSeven() {
    sprite.setFrame(7);
  }
  
  public final void setPoseNine() {
    // poseTimer is shared with updateTrick; frame 9 is held for up to 25 calls, or until gameOver,
    // before endGame is called.
    if (game.gameOver || poseTimer >= 25) {
      poseTimer = 0;
      game.endGame();
    } else {
      poseTimer ++;
      sprite.setFrame(9);
    }
  }
  
  public final void setPoseTen() {
    sprite.setFrame(10);
  }
  
  public final void setPoseFive() {
    sprite.setFrame(5);
  }
  
  public final void setPoseFour() {
    sprite.setFrame(4);
  }
  
  public final void updateLoop() {
    if (tick % 5 == 0) {
      sprite.nextFrame();
    }
    tick ++;
    // Reaching frame 11 jumps straight back to 6, so once inside the loop the sprite cycles
    // through frames 6 to 10.
    if (sprite.getFrame() == 11) {
      setPoseSix();
    }    
  }
}
