/*
 * Follows the launch: the start ad on an ExitScreen with its Click, Option and Skip commands, then
 * the splash with logo, progress bar and prompt, then the menu. Another test shows an ExitScreen
 * of its own and checks that an ad without an image, an ad error and the count running out each
 * lead to the splash.
 */
package cysaBex;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/** Jobs 1 and 2: the start ad, then the splash, then the menu. */
public class StartAdTest {

  @BeforeClass
  public static void startSuite() throws Exception {
    Phone.start("cysaBex.CysaBex");
  }

  @Test
  public void startAdLeadsThroughTheSplashToTheMenu() throws Exception {
    assertTrue(Phone.current() instanceof ExitScreen);
    Phone.waitUntil("the ad's commands show", () -> Phone.commands().contains("Option"), 5000);
    assertEquals("the ad banner in the middle", 0x2E7D32, Phone.pixel(88, 110));
    // Click opens the ad's link but keeps the screen, so Option is still offered.
    Phone.command("Click");
    Phone.waitUntil("the ad's link opens", () -> Phone.openedLinks.size() == 1, 2000);
    assertTrue(Phone.lastLink().startsWith("http://ads.example/"));
    Phone.command("Option");
    assertEquals("[Skip]", Phone.commands().toString());
    Phone.command("Skip");
    Phone.waitUntil("the splash shows", () -> Phone.current() instanceof SplashScreen2, 3000);

    Phone.waitUntil("the logo shows", () -> Phone.pixel(120, 80) == 0xC62828, 2000);
    Phone.waitUntil("the progress bar fills", () -> Phone.pixel(72, 242) == 0xFF0000, 2000);
    assertEquals("credit line in the bitmap font", 0x202020, Phone.pixel(60, 256));
    Phone.key(Phone.FIRE);
    // The 300 ms wait gives the early FIRE time to act before the screen is checked.
    Thread.sleep(300);
    assertTrue("fire before frame 11 is ignored", Phone.current() instanceof SplashScreen2);

    Phone.waitUntil("the press prompt shows", () -> Phone.pixel(120, 300) == 0xF9A825, 8000);
    assertEquals("main image", 0x6A1B9A, Phone.pixel(120, 160));
    Thread.sleep(1000);
    Phone.tap(120, 160);
    Phone.waitUntil("the menu shows", () -> Phone.current() instanceof MenuScreen, 3000);
  }

  @Test
  public void noAdAnErrorOrTheTimeoutGoOnToTheSplash() throws Exception {
    CysaBex.ScreenNo = 0;
    ExitScreen screen = new ExitScreen();
    screen.midlet = CysaBex.instance;
    // An answer whose first element is null carries a link but no image.
    Vector noImage = new Vector();
    noImage.addElement(null);
    noImage.addElement("http://ads.example/");

    showThenLeave(screen, () -> screen.adsReceived(noImage));
    showThenLeave(screen, () -> screen.adsReceivedError(1));
    // Set to 29, the count reaches its limit on one more FrameTask run.
    screen.count = 29;
    showThenLeave(screen, () -> new FrameTask(screen).run());
  }

  private static void showThenLeave(ExitScreen screen, Runnable answer) throws Exception {
    // Each case shows the same screen again and must reach the splash within 3 seconds of its
    // answer.
    Display.getDisplay(CysaBex.instance).setCurrent(screen);
    Phone.waitUntil("the ad screen shows", () -> Phone.current() == screen, 3000);
    answer.run();
    Phone.waitUntil("the splash shows", () -> Phone.current() instanceof SplashScreen2, 3000);
  }

  @Test
  public void anotherScreenSizeShowsTheOrientationWarning() throws Exception {
    SplashScreen2 splash = (SplashScreen2) Phone.field(CysaBex.instance, "splashScreen");
    Image screen = Image.createImage(240, 320);
    // Landscape 320x240 is set only around the paint; finally restores 240x320 even if paint
    // throws.
    splash.sizeChanged(320, 240);
    try {
      splash.paint(screen.getGraphics());
    } finally {
      splash.sizeChanged(240, 320);
    }
    int[] corner = new int[1];
    screen.getRGB(corner, 0, 1, 5, 5, 1, 1);
    assertEquals(0x191919, corner[0] & 0xFFFFFF);
  }
}
