/*
 * Starts MoonglabsAdsTest and works its form: Get New Ads turns it into three items, the
 * 50-pixel-high ad image, the status text and a size line, then Click opens the ad's link and exit
 * quits.
 */
package src.com.moonglabs;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.MIDletBridge;

import cysaBex.Phone;
import unnamed.AdView;

/** Job 15: the ad test form gets an ad, hands its link on and quits. */
public class AdsTestFormTest {

  @Test
  public void getNewAdsShowsTheAdThenClickAndExit() throws Exception {
    Phone.start("src.com.moonglabs.MoonglabsAdsTest");
    Form form = (Form) Phone.current();
    assertEquals("Moonglabs", ((StringItem) form.get(0)).getText());

    Phone.command("Get New Ads");
    // The item count signals that the ad has arrived, which may take up to 5 seconds.
    Phone.waitUntil("the ad arrives", () -> form.size() == 3, 5000);
    assertEquals(50, ((ImageItem) form.get(0)).getImage().getHeight());
    assertEquals(AdView.statusText, ((StringItem) form.get(1)).getText());
    assertEquals("image size 50", ((StringItem) form.get(2)).getText());

    Phone.command("Click");
    Phone.waitUntil("the ad's link opens", () -> Phone.openedLinks.size() == 1, 2000);
    assertTrue(Phone.lastLink().startsWith("http://ads.example/"));

    Phone.command("exit");
    Phone.waitUntil("the MIDlet quits",
        () -> !(MIDletBridge.getCurrentMIDlet() instanceof MoonglabsAdsTest), 3000);
  }
}
