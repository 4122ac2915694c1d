/*
 * Shows a full-screen ad canvas, either before play resumes or before the app quits, chosen by the
 * startAd flag passed to start. start requests an ad and schedules a FrameTask that animates a
 * loading sprite and scrolls fallback text. adsReceived or adsReceivedError then either show the
 * ad with soft keys or leave at once. Click opens the ad link, and Option swaps the keys for Skip
 * (back to the game) or Exit (quit).
 */
package cysaBex;

import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.AdListener;
import unnamed.AdView;

public final class ExitScreen extends Canvas implements AdListener,
		CommandListener {

	/**
	 * Static, and replaced with a new AdView on every start call.
	 */
	private static AdView adsManager;
	private Image adImage = null;
	private Command clickCommand, exitCommand, skipCommand, optionCommand,
			optionAfterAdCommand;
	private String adUrl;
	private String defaultAdText = "Brightfield Games believes in rapid, iterative customer driven development. Please download and try our products! As we are continually updating our products we welcome your suggestions. Send feedback to support@brightfield.example";
	/**
	 * True means failures and Skip return to the game; false means failures and Exit quit the app.
	 */
	boolean startsWithAd = true;
	CysaBex midlet;
	int width = getWidth();
	private int height = getHeight();
	private Timer timer;
	private Font font = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_BOLD,
			Font.SIZE_SMALL);
	int count = 0;
	/**
	 * Left edge of the fallback text; FrameTask moves it left by width/12 per tick, e.g. width 240
	 * starts it at 180 and moves it 20 pixels each tick.
	 */
	public int textX = 3 * width / 4;
	private Image loadingImage;
	public Sprite loadingSprite;
	/**
	 * Twelve frames, matching the twelve equal slices the constructor cuts from the loading strip.
	 */
	private int[] frameSequence = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11 };

	public final void sizeChanged(int w, int h) {
		height = h;
		width = w;
	}

	public ExitScreen() {
		try {

			// Any failure below is swallowed and leaves loadingImage and loadingSprite unset, and
			// paint uses both whenever no ad image is present.
			int spriteWidth = (int) (width * 0.109375);
			int totalWidth = spriteWidth * 12;
			int totalHeight = (int) (height * 0.14583333333333334);
			
		
			loadingImage = SplashScreen2.scaleImage(Image
					.createImage("/res/loading.png"),totalWidth,totalHeight);

			loadingSprite = new Sprite(loadingImage, loadingImage.getWidth()
					/ 12, loadingImage.getHeight());
			loadingSprite.setFrameSequence(frameSequence);
		} catch (Exception e) {
		}			

	}

	/**
	 * Sets midlet for the callbacks and FrameTask. A timer is only created when none exists, so a
	 * repeated start doesn't schedule a second FrameTask, and count is reset so the 30-tick
	 * timeout starts over.
	 */
	public final void start(CysaBex midlet, boolean startAd) {
		count = 0;
		this.midlet = midlet;
		width = getWidth();
		height = getHeight();
		startsWithAd = startAd;
		adsManager = new AdView(midlet, AppConfig.appId, width, height, this,
				AppConfig.storeName, "true");
		adsManager.requestAds();
		if (timer == null) {
			timer = new Timer();
			// advances the loading animation every 500ms
			timer.schedule(new FrameTask(this), 500, 500);
		}

	}

	protected final void paint(Graphics g) {

		// One store name gets a white background with black text; every other store gets the
		// reverse.
		if (AppConfig.storeName.equals("nokia1")) {
			g.setColor(255, 255, 255);
		} else {
			g.setColor(0, 0, 0);
		}
		g.fillRect(0, 0, width, height);
		g.setFont(font);

		if (AppConfig.storeName.equals("nokia1")) {
			g.setColor(0, 0, 0);
		} else {
			g.setColor(255, 255, 255);
		}
		if (adImage != null) {
			g.drawImage(adImage, width / 2, height / 2,
					Graphics.HCENTER | Graphics.VCENTER);
		} else {

			g.drawString(defaultAdText, textX, height / 3, Graphics.LEFT
					| Graphics.TOP);
			// loadingImage width / 24 is half of one of its twelve frames, so the current frame
			// sits centred on screen.
			loadingSprite.setPosition(width / 2 - loadingImage.getWidth() / 24,
					height / 2 - loadingImage.getHeight() / 2);

			loadingSprite.paint(g);
		}
	}

	final void stopTimer() {
		if (timer != null) {
			timer.cancel();
			// Nulled after cancelling so a later start can create a fresh timer.
			timer = null;
		}
	}

	public final void adsReceived(Vector data) {
		// Element 0 is the ad image and element 1 its link.
		adImage = (Image) data.elementAt(0);
		adUrl = (String) data.elementAt(1);
		if (adImage != null) {
			if (startsWithAd) {
				repaint();
				serviceRepaints();
				clickCommand = new Command("Click", Command.OK, 1);
				optionCommand = new Command("Option", Command.OK, 2);
				addCommand(clickCommand);
				addCommand(optionCommand);
				setCommandListener(this);
			} else {
				repaint();
				serviceRepaints();
				try {
					// Removes a Skip key that may remain from an earlier before-play ad; a failure
					// is only logged.
					removeCommand(skipCommand);
				} catch (Exception e) {
					System.out.println("Exception in showEndAd " + e);
				}
				clickCommand = new Command("Click", Command.OK, 1);
				optionAfterAdCommand = new Command("Option", Command.OK, 2);
				addCommand(clickCommand);
				addCommand(optionAfterAdCommand);
				setCommandListener(this);

			}

			// Stopping the timer keeps FrameTask's 30-tick timeout from closing an ad that is now
			// on screen.
			stopTimer();
		} else {
			// A null image is handled like an error: return to the game or quit, by startsWithAd.
			if (startsWithAd) {
				midlet.showCurrentScreen();
			} else {
				midlet.exitApp();

			}

			stopTimer();
		}
	}

	public final void adsReceivedError(int error) {
		if (startsWithAd) {
			midlet.showCurrentScreen();
		} else {
			midlet.exitApp();

		}

		stopTimer();
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == clickCommand) {

			try {
				midlet.platformRequest(adUrl);
			} catch (ConnectionNotFoundException e) {
				System.out.println("Exception commandAction : " + e);
			}
		}
		// Option hides Click and Option and offers Skip instead.
		if (c == optionCommand) {
			repaint();
			serviceRepaints();
			try {
				removeCommand(clickCommand);
				removeCommand(optionCommand);
			} catch (Exception e) {
				System.out.println("Exception in showOptionMenu " + e);
			}
			skipCommand = new Command("Skip", Command.CANCEL, 2);
			addCommand(skipCommand);
			setCommandListener(this);
		}
		// After an end-of-game ad, Option offers Exit instead of Skip.
		if (c == optionAfterAdCommand) {
			repaint();
			serviceRepaints();
			try {
				removeCommand(clickCommand);
				removeCommand(optionAfterAdCommand);
			} catch (Exception e) {
				System.out.println("Exception in showOptionMenu " + e);
			}
			exitCommand = new Command("Exit", Command.CANCEL, 2);
			addCommand(exitCommand);
			setCommandListener(this);

		}
		if (c == skipCommand) {
			midlet.showCurrentScreen();
		}
		if (c == exitCommand) {
			midlet.exitApp();
		}
	}

}
