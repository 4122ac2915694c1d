/*
 * Plays rounds until energy runs out and checks the stumble frame, the game-over image, the
 * full-screen ad and its two icons, the score screen, score drawing at 640x360 and the stored high
 * score. All tests share the MIDlet started in startSuite. playUntilGameOver first waits until
 * FullScreenAd.adImage is loaded, then starts a round through GameTest.play and waits up to a
 * minute for gameOver.
 */
package cysaBex;

import static org.junit.Assert.*;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Set;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Skater;

/** Jobs 10, 11 and 12: energy 0 ends the round, the high score, and the full-screen ad. */
public class GameOverTest {

  private static final int BANNER = 0x2E7D32, SCORE_SCREEN = 0xFFF59D, GAME_OVER = 0xB71C1C;

  @BeforeClass
  public static void startSuite() throws Exception {
    Phone.start("cysaBex.CysaBex");
  }

  private static GameCanvas playUntilGameOver() throws Exception {
    Phone.waitUntil("a full-screen ad is loaded", () -> FullScreenAd.adImage != null, 15000);
    GameCanvas game = GameTest.play();
    Phone.waitUntil("energy runs out", () -> game.gameOver, 60000);
    return game;
  }

  @Test
  public void energyZeroEndsTheRoundThenTheFullScreenAdShows() throws Exception {
    // Watching begins before the round, so the centre colour of every frame painted is collected,
    // even if the game-over image shows only briefly.
    Set<Integer> shown = Phone.watch(120, 160);
    GameCanvas game = playUntilGameOver();
    assertEquals(0, Phone.field(game, "energy"));
    assertEquals("stumble pose", 9, Skater.sprite.getFrame());
    Phone.waitUntil("the full-screen ad shows", () -> Phone.pixel(120, 160) == BANNER, 8000);
    assertEquals(GameCanvas.stateFullScreenAd, GameCanvas.state);
    if (!shown.contains(GAME_OVER)) {
      // A round ending on a multiple of 80 frames goes to the ad at once: play one more.
      shown = Phone.watch(120, 160);
      // The extra round is collected by the new set, which the last assertion checks.
      playUntilGameOver();
      Phone.waitUntil("the full-screen ad shows", () -> Phone.pixel(120, 160) == BANNER, 8000);
    }
    assertTrue("game-over image", shown.contains(GAME_OVER));
  }

  @Test
  public void fullScreenAdTogglesItsIconsAndActs() throws Exception {
    playUntilGameOver();
    // The state turns while a game frame is painted: the ad shows from the next frame on.
    Phone.waitUntil("the full-screen ad's Click shows", () -> Phone.pixel(215, 185) == 0x1976D2, 8000);
    assertEquals("Close highlighted", 0xE57373, Phone.pixel(25, 135));
    // UP moves the highlight from Close to Click, which changes the colours of both icons.
    Phone.key(Phone.UP);
    assertEquals("Click highlighted", 0x64B5F6, Phone.pixel(215, 185));
    assertEquals("Close", 0xD32F2F, Phone.pixel(25, 135));
    // After DOWN and UP the highlight has to be on Close again, since the FIRE that follows must
    // return to the game.
    Phone.key(Phone.DOWN);
    Phone.key(Phone.UP);
    Phone.key(Phone.FIRE);
    assertEquals("Close returns to the game", GameCanvas.stateGame, GameCanvas.state);
    Phone.waitUntil("the score screen shows", () -> Phone.pixel(120, 160) == SCORE_SCREEN, 2000);

    playUntilGameOver();
    Phone.waitUntil("the full-screen ad shows", () -> GameCanvas.state == GameCanvas.stateFullScreenAd, 8000);
    // Clearing first makes the size check count only the link this tap opens.
    Phone.openedLinks.clear();
    Phone.tap(215, 175);
    assertEquals("a tap on Click opens the ad", 1, Phone.openedLinks.size());
    assertTrue(Phone.lastLink().startsWith("http://ads.example/"));
    assertEquals(GameCanvas.stateGame, GameCanvas.state);
  }

  @Test
  public void theScoreScreenWritesTheScoresOnA640x360Screen() throws Exception {
    // drawScores is called by reflection on an off-screen 640x360 image, so the emulator's display
    // keeps its size.
    GameCanvas game = (GameCanvas) Phone.field(CysaBex.instance, "gameCanvas");
    Method drawScores = GameCanvas.class.getDeclaredMethod("drawScores", Graphics.class);
    drawScores.setAccessible(true);
    Image screen = Image.createImage(640, 360);
    // callSerially runs the drawing on the display's event thread, in turn with the canvas's own
    // painting, and the finally block restores 240x320 even if drawScores throws.
    Phone.display().getDisplay().callSerially(() -> {
      game.screenWidth = 640;
      game.screenHeight = 360;
      try {
        drawScores.invoke(game, screen.getGraphics());
      } catch (Exception e) {
        throw new RuntimeException(e);
      } finally {
        game.screenWidth = 240;
        game.screenHeight = 320;
      }
    });
    // settle waits until the serial call has run, before the image is read.
    Phone.settle();
    int[] pixels = new int[640 * 360];
    screen.getRGB(pixels, 0, 640, 0, 0, 640, 360);
    assertTrue("black score digits", Arrays.stream(pixels).anyMatch(p -> (p & 0xFFFFFF) == 0));
  }

  @Test
  public void theHighScoreIsKeptInTheRecordStore() throws Exception {
    // A key never saved loads as the empty string.
    assertEquals("no record yet", "", Storage.load("LowScore"));
    Storage.save("HighScore", "40.0");
    Storage.save("HighScore", "70.0");
    GameCanvas game = playUntilGameOver();
    assertEquals("the kept high score is shown", 70.0, (Double) Phone.field(game, "highScore"), 0);
    // The round scores below 70, so the stored value stays.
    assertEquals("a lower score keeps it", "70.0", Storage.load("HighScore"));
  }
}
