/*
 * MIDlet that exercises AdView on a Form. Get New Ads clears the form and requests an ad, and
 * AdView answers through adsReceived, which shows the ad image or its text plus AdView.statusText.
 * Click hands the stored link back to AdView.clickAd.
 */
package src.com.moonglabs;

import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.AdListener;
import unnamed.AdView;

public class MoonglabsAdsTest extends MIDlet implements AdListener,
		CommandListener

{

	private Display display;
  public Form form;

	private Command getAdsCommand;
	private Command clickCommand;
	private Command exitCommand;
	private AdView adsManager = null;
	private String adUrl = null;

	public MoonglabsAdsTest() {
		// Built once at 240 by 320 with this MIDlet as listener, so every response lands in
		// adsReceived.
		adsManager = new AdView(this, "YOUR_APP_ID", 240, 320,
				this, "Other", "true");
		
		form = new Form("Get Ads");
		getAdsCommand = new Command("Get New Ads", Command.OK, 2);
		clickCommand = new Command("Click", Command.ITEM, 2);
		exitCommand = new Command("exit", Command.EXIT, 2);

	}

	public void startApp() 
  {
		display = Display.getDisplay(this);
		form.append("Moonglabs");
		form.addCommand(getAdsCommand);
		form.addCommand(clickCommand);
		form.addCommand(exitCommand);
		form.setCommandListener(this);
		display.setCurrent(form);
	}

	public void pauseApp() 
  {
	}

	public void destroyApp(boolean unconditional) 
  {
		notifyDestroyed();
	}

	public void commandAction(Command c, Displayable d) 
  {
		if (c == getAdsCommand) 
    {
			form.deleteAll();
			adsManager.requestAds();

		} 
    else if (c == clickCommand) 
    {
			// adUrl holds the link from the latest adsReceived and is null until one arrives.
			adsManager.clickAd(adUrl);
		}
		else if (c == exitCommand)
    {
			destroyApp(true);
		}
	}

	public void adsReceived(Vector data) 
  {
		 try {
			// The vector holds the image at 0, the link at 1 and the ad text at 3; the text is
			// shown only when no image came.
			Image img = (Image) data.elementAt(0);

			String textAds = (String) data.elementAt(3);
			form.deleteAll();
			if (img != null) 
      {
				form.append(img);

			} 
      else 
      {
				form.append(textAds);
			}

			adUrl = (String) data.elementAt(1);

			form.append(AdView.statusText);

			if (img != null)
				form.append("image size " + img.getHeight());

			display.setCurrent(form);
		} 
    catch (Exception e) 
    {
			e.printStackTrace();
		}

	}

	public void adsReceivedError(int error) 
  {

	}

}
