/*
 * Drives the exit path: the menu's Exit row opens an ExitScreen whose startsWithAd is false,
 * Option then leaves Exit as its only command, and Exit ends the MIDlet.
 */
package cysaBex;

import static org.junit.Assert.*;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 7: the menu's Exit shows the exit ad, whose Option then Exit quits. */
public class ExitTest {

  @Test
  public void exitAdThenExitQuits() throws Exception {
    Phone.start("cysaBex.CysaBex");
    CysaBex.instance.showMenu();
    Phone.waitUntil("the menu shows", () -> Phone.current() instanceof MenuScreen, 3000);
    // y 240 falls in the fifth menu row, which spans 229 to 274 on the 240x320 screen.
    Phone.tap(120, 240);
    Phone.waitUntil("the exit ad shows", () -> Phone.current() instanceof ExitScreen, 3000);
    assertFalse(((ExitScreen) Phone.current()).startsWithAd);
    Phone.waitUntil("the ad's commands show", () -> Phone.commands().contains("Option"), 5000);
    assertEquals("the ad banner in the middle", 0x2E7D32, Phone.pixel(88, 110));
    Phone.command("Option");
    assertEquals("[Exit]", Phone.commands().toString());
    Phone.command("Exit");
    Phone.waitUntil("the MIDlet quits",
        () -> !(MIDletBridge.getCurrentMIDlet() instanceof CysaBex), 3000);
  }
}
