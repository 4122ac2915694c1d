/*
 * Plays rounds on the single MIDlet started for the class. startFromMenu backs out of any menu
 * subpage and taps Start; play, also used by GameOverTest, then fires past the instruction pages
 * and the ready sign. Private game state is read through Phone.field, and collisions are forced by
 * moving cone sprites onto the skater or its contact sprite rather than waiting for them.
 */
package cysaBex;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.Ball;
import unnamed.Cone;
import unnamed.Skater;
import unnamed.SoundPlayer;

/** Jobs 8, 9, 13 and 14: playing a round, pause and sound, leaving it, and the music. */
public class GameTest {

  private static final int RED = 0xFF0000;

  @BeforeClass
  public static void startSuite() throws Exception {
    Phone.start("cysaBex.CysaBex");
  }

  /** Starts a round from the menu's Start entry and leaves it on its first instruction page. */
  static GameCanvas startFromMenu() throws Exception {
    CysaBex.instance.showMenu();
    Phone.waitUntil("the menu shows", () -> Phone.current() instanceof MenuScreen, 3000);
    MenuScreen menu = (MenuScreen) Phone.current();
    // A subpage left open by another test is closed with RIGHT_SOFT so the list is shown.
    if (menu.state != menu.stateMenu) {
      Phone.key(Phone.RIGHT_SOFT);
    }
    // y 55 lies in the first row, Start, which spans 45 to 90.
    Phone.tap(120, 55);
    Phone.waitUntil("the game shows", () -> Phone.current() instanceof GameCanvas, 3000);
    Phone.settle();
    return (GameCanvas) Phone.current();
  }

  /** Fire through the three instruction pages and the ready sign. */
  static GameCanvas play() throws Exception {
    GameCanvas game = startFromMenu();
    for (int page = 0; page < 4; page++) {
      Phone.key(Phone.FIRE);
    }
    Phone.waitUntil("the skater runs", () -> GameCanvas.playing && game.spawning, 3000);
    return game;
  }

  @Test
  public void aRoundSteersJumpsSendsTheTruckAndCostsEnergy() throws Exception {
    GameCanvas game = startFromMenu();
    assertEquals("first instructions", 0x283593, Phone.pixel(120, 160));
    Phone.key(Phone.FIRE);
    // The round stays paused behind the pages until the ready sign is passed.
    assertFalse("the game waits behind the instructions", GameCanvas.playing);
    assertEquals("second instructions", 0x1565C0, Phone.pixel(120, 160));
    Phone.key(Phone.FIRE);
    assertEquals("third instructions", 0x0277BD, Phone.pixel(120, 160));
    Phone.key(Phone.FIRE);
    assertEquals("ready", 0x9E9D24, Phone.pixel(120, 160));
    Phone.key(Phone.FIRE);
    Phone.waitUntil("the skater runs", () -> GameCanvas.playing, 3000);

    int x = Skater.sprite.getX();
    // The key is held 300 ms so the skater has time to move before x is compared.
    Phone.hold(Canvas.KEY_NUM4, 300);
    assertTrue("4 steers left", Skater.sprite.getX() < x);
    x = Skater.sprite.getX();
    Phone.hold(Canvas.KEY_NUM6, 300);
    assertTrue("6 steers right", Skater.sprite.getX() > x);
    // Only the press is sent, so the skater is still jumping when the frame is read 200 ms later;
    // the release follows the check.
    Phone.display().keyPressed(Canvas.KEY_NUM2);
    Thread.sleep(200);
    assertEquals("2 jumps", 10, Skater.sprite.getFrame());
    Phone.display().keyReleased(Canvas.KEY_NUM2);
    Phone.key(Canvas.KEY_NUM8);
    assertTrue("8 sends the truck", ((Sprite) Phone.field(Phone.field(game, "truck"), "sprite")).isVisible());

    Cone[] cones = (Cone[]) Phone.field(game, "cones");
    // Each poll puts cone 0 back on the contact point, so hits repeat until energy is 12 or less,
    // within 10 seconds.
    Phone.waitUntil("obstacles cost energy", () -> {
      bump(game, cones[0]);
      return energy(game) <= 12;
    }, 10000);
    // LEFT_SOFT pauses the round, as pauseAndSoundToggle shows, so energy holds still while the
    // bar is read; the 200 ms sleep lets the screen repaint with every cone and ball hidden.
    Phone.key(Phone.LEFT_SOFT);
    for (Cone cone : cones) {
      cone.sprite.setVisible(false);
    }
    for (Ball ball : (Ball[]) Phone.field(game, "balls")) {
      ball.sprite.setVisible(false);
    }
    Thread.sleep(200);
    // The bar starts at x 174 and grows 5 pixels per energy point: at energy 12 it ends at 234, so
    // x 233 must be red and x 235 not.
    int barEnd = 174 + 5 * energy(game);
    assertEquals("the energy bar shows the energy left", RED, Phone.pixel(barEnd - 1, 16));
    assertNotEquals(RED, Phone.pixel(barEnd + 1, 16));
  }

  /** Puts a cone on the point where the skater meets obstacles, and lets a frame pass. */
  static void bump(GameCanvas game, Cone cone) throws Exception {
    Sprite contact = (Sprite) Phone.field(game, "contactSprite");
    cone.sprite.setPosition(contact.getX(), contact.getY());
    cone.sprite.setVisible(true);
    Thread.sleep(100);
  }

  static int energy(GameCanvas game) throws Exception {
    return (Integer) Phone.field(game, "energy");
  }

  @Test
  public void conesFallAndPickupsGiveEnergy() throws Exception {
    GameCanvas game = play();
    Cone[] cones = (Cone[]) Phone.field(game, "cones");
    Phone.waitUntil("a cone falls", () -> cones[0].sprite.isVisible(), 5000);
    int y = cones[0].sprite.getY();
    Phone.waitUntil("it moves down", () -> cones[0].sprite.getY() > y, 1000);

    bump(game, cones[1]);
    int energy = energy(game);
    // The check takes a fresh round to start at 20 energy, so one hit leaves less.
    assertTrue("an obstacle costs energy", energy < 20);
    // Cone 3 is placed on the skater itself, not on the contact sprite, and as a pickup it raises
    // energy.
    cones[3].sprite.setPosition(Skater.sprite.getX(), Skater.sprite.getY());
    cones[3].sprite.setVisible(true);
    Phone.waitUntil("the pickup gives energy", () -> energy(game) > energy, 1000);
  }

  @Test
  public void theTruckHittingTheBallScoresTen() throws Exception {
    GameCanvas game = play();
    Phone.display().keyPressed(Canvas.KEY_NUM2);
    Ball[] balls = (Ball[]) Phone.field(game, "balls");
    Phone.waitUntil("a ball falls into the truck's way", () -> {
      for (Ball ball : balls) {
        // A visible ball between y 40 and 150 counts as in the truck's way.
        if (ball.sprite.isVisible() && ball.sprite.getY() > 40 && ball.sprite.getY() < 150) {
          return true;
        }
      }
      return false;
    }, 12000);
    double score = (Double) Phone.field(game, "score");
    Phone.key(Canvas.KEY_NUM8);
    // The exact equality holds because a hit adds 10 to the score read just before the truck was
    // sent.
    Phone.waitUntil("the hit scores", () -> (Double) Phone.field(game, "score") == score + 10, 2000);
    Phone.display().keyReleased(Canvas.KEY_NUM2);
  }

  @Test
  public void pauseAndSoundToggle() throws Exception {
    GameCanvas game = play();
    Sprite soundButton = (Sprite) Phone.field(game, "soundButton");
    Player music = (Player) Phone.field(Phone.field(game, "soundPlayer"), "player");
    assertEquals(Player.PREFETCHED, music.getState());
    // Key code 42 is the star key: it turns sound on, so the button shows frame 1 and the music
    // moves from PREFETCHED to STARTED.
    Phone.key(42);
    assertEquals(1, soundButton.getFrame());
    assertEquals(Player.STARTED, music.getState());
    // A tap at the top-left corner hits the sound button and turns sound off again.
    Phone.tap(5, 5);
    assertEquals(0, soundButton.getFrame());
    assertEquals(Player.PREFETCHED, music.getState());

    Phone.key(Phone.LEFT_SOFT);
    assertFalse(GameCanvas.playing);
    assertEquals("pause sign", 0x4527A0, Phone.pixel(120, 160));
    Phone.key(Phone.LEFT_SOFT);
    assertTrue(GameCanvas.playing);
    Phone.tap(5, 310);
    assertFalse("the pause button pauses", GameCanvas.playing);
    Phone.tap(5, 310);
    assertTrue(GameCanvas.playing);
  }

  @Test
  public void adStripsOpenTheirLinksAndBackReturnsToTheMenu() throws Exception {
    // Fixed links are set on the menu's static fields and its ad timer stopped, so no refresh
    // replaces them while the strips are used.
    MenuTest.distinctLinks((MenuScreen) Phone.field(CysaBex.instance, "menuScreen"));
    play();
    Phone.key(Phone.DOWN);
    assertEquals("the bottom strip is selected", 0xF6EA2E, Phone.pixel(120, 283));
    Phone.key(Phone.FIRE);
    assertEquals("http://bottom.example/", Phone.lastLink());
    Phone.openedLinks.clear();
    Phone.tap(120, 10);
    Phone.tap(120, 300);
    assertEquals("[http://top.example/, http://bottom.example/]", Phone.openedLinks.toString());
    Phone.key(Phone.RIGHT_SOFT);
    Phone.waitUntil("the menu shows", () -> Phone.current() instanceof MenuScreen, 3000);
  }

  @Test
  public void musicLoopsOnlyWhenSoundIsOn() throws Exception {
    SoundPlayer music = new SoundPlayer();
    Player player = (Player) Phone.field(music, "player");
    music.play(1);
    assertEquals(Player.STARTED, player.getState());
    music.stop(1);
    assertEquals(Player.PREFETCHED, player.getState());

    // With isSoundOn as the string "false" the constructor makes no player, and play and stop must
    // still return; finally restores "true" for the other tests.
    CysaBex.isSoundOn = "false";
    try {
      SoundPlayer silent = new SoundPlayer();
      assertNull(Phone.field(silent, "player"));
      silent.play(1);
      silent.stop(1);
    } finally {
      CysaBex.isSoundOn = "true";
    }
  }
}
