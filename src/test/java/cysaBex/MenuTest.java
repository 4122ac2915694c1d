/*
 * Checks the menu list, its two ad strips, the ad refresh run by GameTickTask, and the Disclaimer,
 * Help and About pages. Before each test openMenu shows the menu, closes any subpage with
 * RIGHT_SOFT and presses DOWN until Start, selectedItem 1, is selected. distinctLinks, also used
 * by GameTest, stops the ad timer and puts known links in the static ad fields that the assertions
 * compare against.
 */
package cysaBex;

import static org.junit.Assert.*;

import java.util.Timer;

import javax.microedition.lcdui.Font;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 3 to 6: the menu with its ad strips, and its Disclaimer, Help and About pages. */
public class MenuTest {

  private static final int YELLOW = 0xF6EA2E, BACK_ARROW = 0x455A64;
  /** The tops of the five 46-pixel rows on a 240x320 screen. */
  private static final int[] ROW = {45, 91, 137, 183, 229};

  private MenuScreen menu;

  @BeforeClass
  public static void startSuite() throws Exception {
    Phone.start("cysaBex.CysaBex");
  }

  @Before
  public void openMenu() throws Exception {
    CysaBex.instance.showMenu();
    Phone.waitUntil("the menu shows", () -> Phone.current() instanceof MenuScreen, 3000);
    menu = (MenuScreen) Phone.current();
    Phone.settle();
    if (menu.state != menu.stateMenu) {
      Phone.key(Phone.RIGHT_SOFT);
    }
    // DOWN steps round the cycle of top strip, rows and bottom strip, so the loop reaches Start
    // from any selection.
    while ((Integer) Phone.field(menu, "selectedItem") != 1) {
      Phone.key(Phone.DOWN);
    }
  }

  @Test
  public void upAndDownWrapThroughTheStripsAndFireActivates() throws Exception {
    // Each row is sampled 2 pixels below its top: Start in its highlight colour, the other four in
    // the plain row colour.
    assertEquals("Start selected", 0xEF6C00, Phone.pixel(20, ROW[0] + 2));
    for (int row = 1; row < 5; row++) {
      assertEquals(0x5D4037, Phone.pixel(20, ROW[row] + 2));
    }
    Phone.key(Phone.UP);
    assertEquals("top strip selected", YELLOW, Phone.pixel(120, 35));
    Phone.key(Phone.UP);
    assertEquals("wrapped to the bottom strip", YELLOW, Phone.pixel(120, 283));
    Phone.key(Phone.FIRE);
    assertEquals(MenuScreen.bottomAdUrl, Phone.lastLink());
    // From the bottom strip, DOWN wraps to the top strip and then to Start.
    Phone.key(Phone.DOWN);
    Phone.key(Phone.DOWN);
    assertEquals("back on Start", 0xEF6C00, Phone.pixel(20, ROW[0] + 2));

    Phone.tap(120, 10);
    assertEquals("a tap on the top strip opens its link", MenuScreen.topAdUrl, Phone.lastLink());
    Phone.openedLinks.clear();
    // y 40 lies above the first row at 45 and y 280 below the last, which ends at 274; taps there
    // change nothing and open no link.
    Phone.tap(120, 40);
    Phone.tap(120, 280);
    assertSame("the blank bands around the list do nothing", menu, Phone.current());
    assertEquals(menu.stateMenu, menu.state);
    assertTrue(Phone.openedLinks.isEmpty());
    Phone.tap(120, ROW[0] + 10);
    Phone.waitUntil("Start opens the game", () -> Phone.current() instanceof GameCanvas, 3000);
  }

  /** Stops the menu's ad refresh and gives the two strips links of their own. */
  static void distinctLinks(MenuScreen menu) throws Exception {
    ((Timer) Phone.field(menu, "adTimer")).cancel();
    // Timer.cancel does not stop a run already under way, so the sleep lets one finish before the
    // links are set.
    Thread.sleep(1500);
    MenuScreen.topAdUrl = "http://top.example/";
    MenuScreen.bottomAdUrl = "http://bottom.example/";
  }

  @Test
  public void adsRefreshEveryTwentyFifthTick() throws Exception {
    distinctLinks(menu);
    MenuScreen.topAdImage = null;
    GameTickTask tick = new GameTickTask(menu);
    tick.run();
    assertSame("an empty slot takes the placeholder", menu.placeholderAdImage, MenuScreen.topAdImage);
    assertEquals("and its own link", "http://www.mapleapps.example/", MenuScreen.topAdUrl);
    assertEquals("http://bottom.example/", MenuScreen.bottomAdUrl);
    MenuScreen.bottomAdImage = null;
    MenuScreen.topAdUrl = "http://top.example/";
    tick.run();
    assertSame(menu.placeholderAdImage, MenuScreen.bottomAdImage);
    assertEquals("http://www.mapleapps.example/", MenuScreen.bottomAdUrl);
    assertEquals("http://top.example/", MenuScreen.topAdUrl);
    // With the two runs above, these make 24 ticks; the sleep shows that no new ad has arrived,
    // and the 25th run below brings one.
    for (int i = 3; i < 25; i++) {
      tick.run();
    }
    Thread.sleep(1500);
    assertSame(menu.placeholderAdImage, MenuScreen.topAdImage);
    tick.run();
    Phone.waitUntil("a new ad arrives", () -> MenuScreen.topAdImage != menu.placeholderAdImage, 3000);
  }

  @Test
  public void disclaimerWrapsToTheScreenWidth() throws Exception {
    distinctLinks(menu);
    MenuScreen.topAdImage = null;
    Phone.tap(120, ROW[1] + 10);
    // The page counts as open once the back arrow is painted in the bottom-right corner.
    Phone.waitUntil("the back arrow shows", () -> Phone.pixel(235, 315) == BACK_ARROW, 2000);
    String[] lines = (String[]) Phone.field(Phone.field(menu, "disclaimerScreen"), "lines");
    assertTrue(lines.length > 3);
    Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL);
    for (String line : lines) {
      // Every wrapped line must fit the 240-pixel width in the small bold monospace font.
      assertTrue(line, font.stringWidth(line) <= 240);
    }
    Phone.key(Phone.FIRE);
    assertEquals(MenuScreen.topAdUrl, Phone.lastLink());
    Phone.openedLinks.clear();
    Phone.tap(120, 10);
    assertEquals("[http://top.example/]", Phone.openedLinks.toString());
    MenuScreen.topAdImage = menu.placeholderAdImage;
    Phone.key(Phone.RIGHT_SOFT);
    assertEquals(menu.stateMenu, menu.state);
  }

  @Test
  public void helpShowsItsImageBetweenTheStrips() throws Exception {
    Phone.tap(120, ROW[2] + 10);
    assertEquals("help image", 0x00695C, Phone.pixel(120, 160));
    assertEquals(YELLOW, Phone.pixel(120, 35));
    assertEquals(BACK_ARROW, Phone.pixel(235, 315));
    Phone.openedLinks.clear();
    Phone.key(Phone.FIRE);
    Phone.tap(120, 10);
    // FIRE and the tap both open the top ad, so its link is listed twice.
    assertEquals("[" + MenuScreen.topAdUrl + ", " + MenuScreen.topAdUrl + "]",
        Phone.openedLinks.toString());
    Phone.tap(235, 315);
    assertEquals("the back arrow returns", menu.stateMenu, menu.state);
  }

  @Test
  public void aboutSelectsTopAdPrivacyLinkOrBottomAd() throws Exception {
    distinctLinks(menu);
    Phone.tap(120, ROW[3] + 10);
    // About opens with the privacy link selected and underlined at y 280.
    assertEquals("privacy link underlined", 0xFFFFFF, Phone.pixel(120, 280));
    Phone.key(Phone.FIRE);
    assertEquals("http://www.mapleapps.example/privacy-policy.html", Phone.lastLink());
    Phone.key(Phone.UP);
    assertEquals("top ad selected", YELLOW, Phone.pixel(120, 35));
    Phone.key(Phone.FIRE);
    assertEquals("http://top.example/", Phone.lastLink());
    Phone.key(Phone.UP);
    assertEquals("wrapped to the bottom ad", YELLOW, Phone.pixel(120, 283));
    Phone.key(Phone.FIRE);
    assertEquals("http://bottom.example/", Phone.lastLink());
    // The selection runs top ad, privacy link, bottom ad and wraps, so two DOWN presses return it
    // to the privacy link before the top ad band is tapped.
    Phone.key(Phone.DOWN);
    Phone.key(Phone.DOWN);
    Phone.tap(120, 40);
    assertEquals("the top ad band opens the top ad", "http://top.example/", Phone.lastLink());
    Phone.key(Phone.DOWN);
    Phone.tap(201, 288);
    assertEquals("the bottom ad band opens the bottom ad", "http://bottom.example/", Phone.lastLink());
    Phone.key(Phone.RIGHT_SOFT);
    assertEquals(menu.stateMenu, menu.state);
  }
}
