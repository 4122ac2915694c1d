/*
 * Runs a touch-and-key game on a full-screen MIDP Canvas in which paint both draws each frame and,
 * while play is on, advances the simulation: backdrop, skater moves, cone and ball updates,
 * collisions and the stored high score. initialize fixes the setup order: game objects, then
 * images, then sprites, then reset, then a java.util.Timer that runs a RepaintTask every 50 ms.
 * Key and pointer handlers only set flags such as movingLeft, jumping, paused and lane, which the
 * next paint reads. A tap or fire key moves through instruction screens 0, 1 and 2, then the ready
 * screen, then play. endGame starts a game-over hold that ends in either the full-screen ad state
 * or the score screen. Static fields such as playing and state are shared with other classes.
 */
package cysaBex;

import java.io.IOException;
import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.Backdrop;
import unnamed.Ball;
import unnamed.Cone;
import unnamed.Skater;
import unnamed.SoundPlayer;
import unnamed.Truck;

public final class GameCanvas extends Canvas {

	/** Timer-related objects */
	private Timer timer;

	/** Screen size. */
	public int screenHeight = AppConfig.screenHeight;
	public int screenWidth = AppConfig.screenWidth;

	/**
	 * Set in the constructor to 35 when screenHeight is at most 320 and to 50 otherwise; it is the
	 * height of the top and bottom ad bands, used both for drawing and for pointer hit tests.
	 */
	private static int edgeMargin = 0;

	/**
	 * Selected row: gameLane (1) is the game row, 0 is the top ad row and gameLane+1 is the bottom
	 * ad row that activateButton opens.
	 */
	private int lane = 1;

	private int minLane;

	/**
	 * With both entries true, initialize gives minLane 0 and maxLane 2, so the arrow keys cycle
	 * lane through 0..2.
	 */
	private static boolean[] laneEnabled = new boolean[] { true, true };
	private int gameLane = 1;
	private int maxLane;

	/** Screen orientation flag */
	private boolean orientationOk = true;

	/** Game related flags. */
	public static boolean playing = true;

	private Font font = Font.getFont( Font.FACE_MONOSPACE, Font.STYLE_BOLD, Font.SIZE_SMALL );

	/**
	 * Values for state; paint draws the game for stateGame and the ad for stateFullScreenAd, and
	 * pointerReleased passes taps to the ad for any state other than stateGame and stateAbout.
	 */
	public static int stateGame = 1;

	private static int stateAbout = 2;

	public static int stateFullScreenAd = 3;

	/** Current screen state. */
	public static int state = stateGame;


	private CysaBex midlet;

	private FullScreenAd fullScreenAd;

	 private SoundPlayer soundPlayer;

	/** Game Objects.  */
	private Backdrop backdrop;
	private Skater skater;
	private Truck truck;

	/**
	 * ballCount and coneCount must be declared before the arrays below, which take their sizes
	 * when the fields are initialized; updateBalls picks a ball index with nextInt(4), so balls
	 * needs at least four entries.
	 */
	private int ballCount = 4;
	private int coneCount = 12;
	private Ball[] balls = new Ball[ ballCount ];
	private Cone[] cones = new Cone[ coneCount ];

	/**
	 * Kept as a double: the HUD shows it cast to int, while drawScores prints the raw double, so
	 * 130 is drawn as "130.0".
	 */
	private double score;
	private double highScore = 0;
	/**
	 * Counts paint steps during play and during the game-over hold; it sets the cone spawn times
	 * and wraps to 0 once it passes 10000.
	 */
	private int frameCounter;

	/** Game-related images & sprites */
	private static Image instructionImage0;
	private static Image instructionImage1;
	private static Image instructionImage2;
	private static Image pauseImage;

	private static Image gameOverImage;

	private Image blankImage;

	private Image scoreImage;
	private Image soundImage;
	private Image pauseIconImage;

	private Sprite pauseButton;

	private Sprite soundButton;

	private boolean scoreShown;

	private boolean restartPending;

	 private boolean paused;

	private boolean readyShown;

	public boolean gameOver;

	private Image leftImage;
	private Image rightImage;
	private Sprite jumpButton;
	private Sprite hornButton;
	private Image basketImage;
	private Image jumpImage;
	private Sprite leftButton;
	private Sprite rightButton;

	public  boolean showInstruction0;

	private boolean showInstruction1;

	private boolean showInstruction2;

	/**
	 * Public so other code can set it; cone and ball spawning and skater.updateLoop run only while
	 * it is true, and reset clears it.
	 */
	public boolean spawning;

	private boolean movingLeft;
	private boolean movingRight;
	private boolean jumping;
	/**
	 * Set when the active ball touches the truck or when the horn is tapped; updateBalls adds 10
	 * to score and clears it, but only on a frame where a ball is active.
	 */
	private boolean scorePending;

	/** Ball-related variables. */
	private int ballLane;
	private boolean ballActive;
	private boolean ballHit;
	private int ballTimer;

	/** Cone-related variables. */
	public boolean hit;

	private Image readyImage;

	/**
	 * Shifts the energy bar left by a 48th of the screen height, for example 320 / 48 = 6 pixels.
	 */
	private int barOffset = screenHeight/48;

	/**
	 * energy starts at 20 and is drawn as a bar energy*5 pixels wide, so 20 exactly fills the
	 * 100-pixel outline; energyGain and energyLoss are the steps checkCollisions uses.
	 */
	private int energy;
	private int energyGain;
	private int energyLoss;


	    /** Instructions image */
	    public static Image helpImage;

	    /** Sprites */
	    private Sprite contactSprite;
	    /** Limit related variables */
	    private int playerMinX;
	    private int playerMinY;
	    private int playerMaxX;
	    private int playerMaxY;
	    private int coneSpeedX;
		private int coneSpeedY;
		private int ballSpeedX;
		private int ballSpeedY;


	    /**
	     * Uses the sizes from AppConfig rather than getWidth and getHeight, so all layout is
	     * computed for the configured size.
	     */
	    GameCanvas(CysaBex midlet)
	    {
	        super();

	        setFullScreenMode(true);

	        this.midlet = midlet;

	        if (screenHeight <= 320) edgeMargin = 35;
	        else edgeMargin = 50;

	        // Must be created before initialize, which calls setScreenSize on it.
	        fullScreenAd = new FullScreenAd(midlet);
            initialize();
    }


	/**
	 * The order matters: objects need to exist before their images load, createSprites needs the
	 * loaded images, and reset positions sprites that createSprites made.
	 */
	private void initialize() {
	    	soundPlayer = new SoundPlayer();
	    	/** Initialize game objects */
	    	backdrop = new Backdrop(this);
	    	skater = new Skater(this);
	    	truck = new Truck(this);



	    	for (int b = 0; b < ballCount; b++) {
	    	    balls[b] = new Ball(this);
	        }


	    	 for (int c = 0; c < coneCount; c++) {
	    		 cones[c] = new Cone(this);
	         }

	    	// laneEnabled decides whether the top row (lane 0) and the bottom row (gameLane+1) can
	    	// be selected, which bounds the lane cycling done by the arrow keys.
	    	if (laneEnabled[0]) {
	    		minLane = 0;
	    	}
	    	else {
	    		minLane = 1;
	    	}

	    	if (laneEnabled[1]) {
	    		maxLane = (gameLane + 1);
	    	}

	    	else {
	    		maxLane = gameLane;
	    	}

	    	 // One IOException ends the whole block, so every image after the failing one stays
	    	 // unloaded; the error is only printed.
	    	 try {
	    		 	// Overlay images are scaled to 61.25% of the width and 22.5% of the height; on
	    		 	// a 240x320 screen that gives 147x72.
	    		 	gameOverImage = SplashScreen2.scaleImage(Image.createImage("/res/items/score/gameover.png"), (int)(screenWidth*.6125000000000002), (int)(screenHeight*.225));
	    		 	pauseImage = SplashScreen2.scaleImage(Image.createImage("/res/items/score/pause.png"), (int)(screenWidth*.6125000000000002), (int)(screenHeight*.225));
	    		 	readyImage = SplashScreen2.scaleImage(Image.createImage("/res/items/score/ready.png"), (int)(screenWidth*.6125000000000002), (int)(screenHeight*.225));
	    		    helpImage = SplashScreen2.scaleImage(Image.createImage("/res/items/inst/help.png"), screenWidth, screenHeight);
	    		  instructionImage0 = SplashScreen2.scaleImage(Image.createImage("/res/items/inst/instruction0.png"), screenWidth, screenHeight);
	    		  instructionImage1 = SplashScreen2.scaleImage(Image.createImage("/res/items/inst/instruction1.png"), screenWidth, screenHeight);
	    		  instructionImage2 = SplashScreen2.scaleImage(Image.createImage("/res/items/inst/instruction2.png"), screenWidth, screenHeight);
	    		  blankImage = SplashScreen2.scaleImage(Image.createImage("/res/item/decorator/blnk.png"), (int)(screenWidth*.1), (int)(screenHeight*.09166666666666666));
	    		  // The sound and pause images hold two frames side by side, so the width is twice
	    		  // 8.125% of the screen; on 240x320 that is (int)19.5 = 19, doubled to 38, by 33,
	    		  // and createSprites cuts it into two 19x33 frames.
	    		  soundImage = SplashScreen2.scaleImage(Image.createImage("/res/sound.png"), (int)(screenWidth*.08125)*2,(int)(screenHeight*.10416666666666669));
	    		  pauseIconImage = SplashScreen2.scaleImage(Image.createImage( "/res/pause.png"), (int)(screenWidth*.08125)*2, (int)(screenHeight*.10416666666666669));
	    		  scoreImage = SplashScreen2.scaleImage(Image.createImage("/res/item/decorator/score.png"), screenWidth, screenHeight);
	    		  // The four control button images are used at their natural size, without
	    		  // scaling.
	    		  leftImage = Image.createImage("/res/item/decorator/left.png");
	    		  rightImage = Image.createImage("/res/item/decorator/right.png");
	    		  basketImage = Image.createImage("/res/item/decorator/bskt.png");
	    		  jumpImage = Image.createImage("/res/item/decorator/jump.png");

	             backdrop.loadImages();
	             skater.loadImage();
	             truck.loadImage();
	     		 
	    		  for (int b = 0; b < ballCount; b++) {
	              	balls[b].loadImage(b);
	              	
	              }
	    		  for (int c = 0; c < coneCount; c++) {
	    		      cones[c].loadImage(c);
	    		}
	     }
	     catch (IOException ioe) {
	    	 System.out.println("Exception loadImage--MyGameCanvas " + ioe);
	     }


	    
	    fullScreenAd.setScreenSize(screenWidth, screenHeight);


	    
	    createSprites();
	   reset();

	    // initialize runs only from the constructor, so timer is null here; the check keeps a
	    // second Timer from being made if initialize ran again.
	    if (timer == null)
	    {
	        timer = new Timer();
	      
	         // First run after 100 ms, then one every 50 ms, which is up to 20 runs a second.
	         timer.schedule(new RepaintTask(this), 100, 50);
	    }




	}

	/**
	 * Public so other code can restart a round: all flags are cleared, the first instruction
	 * screen is shown with playing false, and score and energy go back to 0 and 20. highScore,
	 * ballTimer and ballLane are left unchanged.
	 */
	public final void reset() {

	    spawning        = false;
	    readyShown      = false;
	    paused          = false;
	    showInstruction2= false;
	    showInstruction1= false;
	    gameOver        = false;
	    scoreShown      = false;
	    showInstruction0     = true;
	    playing         = false;
	    movingLeft      = false;
	    movingRight     = false;
	    jumping         = false;
	    scorePending    = false;
	    ballActive      = false;
	    ballHit         = false;
	    restartPending  = false;
	    hit             = false;

	    lane = 1;
	    // contactSprite is placed at the skater's centre before skater.placeAtStart moves the skater;
	    // updateBalls moves it again on the next frame.
	    contactSprite.setPosition(Skater.sprite.getX()+(Skater.sprite.getWidth()/2), Skater.sprite.getY()+(Skater.sprite.getHeight()/2));
	    skater.placeAtStart();
	    Skater.sprite.setFrame(0);
	    // Aligns the truck's right edge with the skater's right edge and puts it a third of its
	    // own height below the skater's top; it stays hidden until the horn is used.
	    truck.setPosition(Skater.sprite.getX()+ Skater.sprite.getWidth() - truck.sprite.getWidth(),
            Skater.sprite.getY()+truck.sprite.getHeight()/3);
	    truck.sprite.setVisible(false);
	    for (int b = 0; b < ballCount; b++)
	    {
	    	balls[b].sprite.setVisible(false);
	    }

	    for (int c = 0; c < coneCount; c++)
	    {
	     	// Frame 0 undoes frame 1, which checkCollisions sets on obstacle cones the skater
	     	// touches.
	     	cones[c].sprite.setFrame(0);
	    	cones[c].sprite.setVisible(false);
	    }

	    // Left and right buttons sit a third of the way down plus a twentieth, and horn and jump
	    // sit halfway plus a twentieth; on a 320-high screen that is y = 106 + 16 = 122 and y =
	    // 160 + 16 = 176.
	    leftButton.setPosition(0, (screenHeight/3)+screenHeight/20);
	    rightButton.setPosition(screenWidth-rightButton.getWidth(), (screenHeight/3)+screenHeight/20);
	    hornButton.setPosition(0, (screenHeight/2) + screenHeight/20);
	    jumpButton.setPosition(screenWidth-jumpButton.getWidth(), (screenHeight/2)+screenHeight/20);


	    // pause button
	    pauseButton.setPosition(0, (screenHeight - pauseButton.getHeight()));
	    // Frame 1 is shown as running and frame 0 as paused, matching paint.
	    pauseButton.setFrame(1);

	    // sound button
	    soundButton.setFrame(0);
	    soundButton.setPosition(0, 0);


	    frameCounter = 0;
	    score        = 0;
	     energyGain = 5;
	     energyLoss = 1;
	     energy = 20;



	}

	/**
	 * Any size other than the configured one turns orientationOk off, which makes paint show a
	 * message and makes keyPressed and pointerReleased ignore input.
	 */
	protected final void sizeChanged(int w, int h2)
	{
        if ((w != AppConfig.screenWidth)||(h2!=AppConfig.screenHeight)) {
			orientationOk = false;
		}
		else {
			orientationOk = true;
		}
	}

	/**
	 * Drawing order gives the stacking: backdrop, energy bar, balls, cones, truck, skater,
	 * controls, overlays, then ads and buttons on top.
	 */
	protected final void paint(Graphics g) {

	    // Make sure that the user keeps the phone at the correct
	    // orientation and conserve CPU time if he doesn't.
	    if (!orientationOk)
	    {
	    	// Play is stopped, so going back to the right orientation does not resume the game
	    	// until the player restarts it.
	    	playing = false;

	        int w = getWidth();
	        int h = getHeight();
	        g.setColor(25, 25, 25);
	        g.fillRect(0, 0, w, h);
	        g.setColor(255, 255, 255);
	        g.drawString("screen orientation change", w/2, 55, Graphics.HCENTER|Graphics.TOP );
	        g.drawString("is not supported", w/2, 75, Graphics.HCENTER|Graphics.TOP );
	        g.drawString("Please switch back to", w/2, 95, Graphics.HCENTER|Graphics.TOP );
	        g.drawString("previous screen orientation", w/2, 115, Graphics.HCENTER|Graphics.TOP );
	        return;
	    }

	      // Clear the screen
	     g.setColor(25, 25, 25);
	     g.fillRect(0, 0, screenWidth, screenHeight);
	     g.setClip(0,0,screenWidth, screenHeight);

	    // Paint the game screen
	    g.setColor(0xFF, 0xFF, 0xFF);
	    if( state == stateGame )
	    {

	    /** game objects */
	        	contactSprite.paint(g);
	         	backdrop.render(g);
	         	g.setColor(255, 0, 0);
	         	// The bar starts at three quarters of the width minus barOffset; on 240x320 that
	         	// is 180 - 6 = 174, and at energy 20 it is 100 pixels wide.
	         	g.fillRect((3 * screenWidth/4) - barOffset, (screenHeight/24), energy*5, 5);
			    g.setColor(0, 0, 0);
				g.drawRect((3 * screenWidth/4) - barOffset, (screenHeight/24), 100, 5);

		    	for (int b = 0; b < ballCount; b++) {
		    	    balls[b].sprite.paint(g);
		        }





		        for (int c = 0; c < coneCount; c++) {

		        	cones[c].sprite.paint(g);

		        	// Cone animation runs whenever the game is neither paused nor over, including
		        	// while the instruction and ready screens are up.
		        	if (paused == false && gameOver == false) {
		        		cones[c].animate(c);

		        	}




		      }


		    	truck.sprite.paint(g);
		    	Skater.sprite.paint(g);

		    	if (readyShown == false && AppConfig.touchControls == true)
				{

					hornButton.paint(g);
					jumpButton.paint(g);
					leftButton.paint(g);
					rightButton.paint(g);
				}


		    	if (readyShown == false) {
	    	    	g.setColor(255, 0, 0);
	    	         g.drawString("SCORE", screenWidth/2, 0, Graphics.HCENTER|Graphics.TOP );
	    	         g.drawString(((int)score)+" ",
	                 screenWidth/2,18 ,
	                 Graphics.HCENTER|Graphics.TOP );
		    	}
		    	if( paused )
				{

					g.drawImage(
						pauseImage,
						( screenWidth/2 ) - ( pauseImage.getWidth()/2 ),
						( screenHeight/2) - ( pauseImage.getHeight() /2 ),
						 0
					);
					// With sound on, play(1) is called on every paint for as long as the game is
					// paused.
					if( soundButton.getFrame() == 1 )
						soundPlayer.play (1);

					// Show the pause button as paused
					pauseButton.setFrame(0);
				}
				else
				{
					// Show the pause button as running
					pauseButton.setFrame(1);
				}



		    	if( readyShown )
				{

					g.drawImage(
						readyImage,
						(screenWidth/2),
						(screenHeight/2),
						Graphics.HCENTER|Graphics.VCENTER
					);

		    	}

			if( showInstruction0 )
			{

				g.drawImage (instructionImage0, 0, 0, Graphics.TOP|Graphics.LEFT);

			}


			if( showInstruction1 )
			{

				g.drawImage (instructionImage1, 0, 0, Graphics.TOP|Graphics.LEFT);

			}

			if( showInstruction2 )
			{

				g.drawImage (instructionImage2, 0, 0, Graphics.TOP|Graphics.LEFT);

			}


		    	// The simulation steps only in this branch, so every flag set by input has effect
		    	// only while playing is on and none of game over, pause or ready is set.
		    	if( playing && !gameOver && !paused && !readyShown )
				{

		   			if( playing || spawning )
		   			{

		   				backdrop.update();
		   				skater.updateRun();
		   			}

		   			// updateCones also moves frameCounter forward, so cone timing advances only on
		   			// simulated frames.
		   			updateCones();


		   			// The horn truck moves up and to the left by a 24th of the height on each axis
		   			// every frame, 13 pixels on a 320-high screen.
		   			if (truck.sprite.isVisible()) {

					   //motion Update
	   				truck.sprite.move(-screenHeight/24, -screenHeight/24);
	   			}


	   			// Once fully past the left edge, the truck is hidden and put back beside the
	   			// skater for the next horn.
	   			if (truck.sprite.getX()+ truck.sprite.getWidth() < 0) {

	   				truck.sprite.setVisible(false);
	   				truck.setPosition(Skater.sprite.getX()+ Skater.sprite.getWidth() - truck.sprite.getWidth(),
                                   Skater.sprite.getY()+truck.sprite.getHeight()/3);

	   			}

		   			updateBalls();


		   			// Only one action runs per frame, in the order left, right, jump, then the
		   			// spawning loop pose.
		   			if (movingLeft)
		   			{

		   				// Bounds are chosen from an exact screen size; for example at 240x400 left
		   				// moves stop once x is no more than 10 or y is no more than 94.
		   				if (screenHeight==240 && screenWidth==400)
						{
		   					 playerMinX = 10;
		   				     playerMinY = 94;
						}
						else if (screenHeight==240 && screenWidth==320)
						{
							 playerMinX = 12;
		   				     playerMinY = 98;
						}
						else if (screenHeight==320 && screenWidth==240)
						{
							 playerMinX = 7;
		   				     playerMinY = 90;
						}

						else if (screenHeight==360 && screenWidth==640)
						{
							System.out.println("&&&&&&&&&&&&&&&&&&&&&&&&");
							 playerMinX = 30;
		   				     playerMinY = 140;
						}


		   				    skater.setPoseSix();
		   		   			if (Skater.sprite.getX() > playerMinX && (Skater.sprite.getY() > playerMinY))
		   		   			{
		   		   				// Moves up and to the left; on a 240-high screen that is 5 pixels
		   		   				// across and 2 up per frame.
		   		   				Skater.moveBy(-screenHeight/48, -screenHeight/120);

		   		   			}
		   			}

		   			else if( movingRight )
		   			{


		   				 if (screenHeight==240 && screenWidth==400)
		   				 {
		   				        	playerMaxX = 175;
		   				         	playerMaxY = 170;
		   				 }
		   				 else if (screenHeight==240 && screenWidth==320)
		   				 {
		   					playerMaxX = 145;
	   				        playerMaxY = 150;
		   				 }
		   				 else if (screenHeight==320 && screenWidth==240)
		   				 {
		   					playerMaxX = 120;
	   				        playerMaxY = 200;
		   				 }
		   				 else if (screenHeight==360 && screenWidth==640)
		   				 {
	   						System.out.println("***************");
		   					playerMaxX = 270;
	   				        playerMaxY = 360;
		   				 }


		   				skater.setPoseSeven();

		   		        // Moving right goes down and to the right, and stops once the skater
		   		        // reaches playerMaxX or playerMaxY.
		   		        if (Skater.sprite.getX() <  playerMaxX && (Skater.sprite.getY() < playerMaxY))
		   		        {
		   		        	System.out.println("player_X--------"+Skater.sprite.getX()+"player_Y--------"+Skater.sprite.getY());
		   		        	Skater.moveBy(screenHeight/48, screenHeight/120);

		   		        }
		   			}

		   			else if (jumping)
		   			{
		   				skater.setPoseTen();
		   			}
		   			else if( spawning )
		   			{

		   				skater.updateLoop();
		   	    	}

				    // Reads and may write storage on every simulated frame.
				    updateHighScore();
					checkCollisions();
				}


		    	// The hold runs from frameCounter's current value to the next multiple of 80. If
		    	// endGame comes at frameCounter 165, the game-over image shows until the counter
		    	// reaches 240, which is 75 frames; at an exact multiple the switch happens on the
		    	// first paint.
		    	if (gameOver)
		    	{

		    		if (frameCounter%80==0)
		    		{

		    		    // A loaded full-screen ad takes priority: the state moves to the ad and
		    		    // the score screen is skipped.
		    		    if (FullScreenAd.adImage != null) {
		    		    	playing = false;
		    		    	state = stateFullScreenAd;
		    		    }
		    		    else {
		    		    // Clearing gameOver and setting scoreShown leaves the score screen up
		    		    // until reset is called.
		    		    frameCounter = 0;
		    		  gameOver     = false;
		    		  playing     = false;
		    		  scoreShown = true;
		    		  System.out.println("Now Game Exit True : ");
		    		    }
		    		  if(scoreShown){
		    			  drawScores(g);
		    		  }
		    		}
		 		else {
		    	   g.drawImage(
		    	   			gameOverImage,
		    	   			getWidth() /2 - gameOverImage.getWidth() / 2,
		    	   			getHeight()/2 - gameOverImage.getHeight() / 2,
		    	   			Graphics.TOP | Graphics.LEFT
		    	   			);
		    	   		frameCounter++;

		    	}
		    } //end gameOver


		// scoreShown stays set after the hold, so the score screen is drawn every frame.
		if( scoreShown )
		{
			drawScores(g);
		}

		//game Graphics draw
		drawOverlay(g);


		// The pause and sound buttons are hidden while any instruction, ready or score screen is
		// up.
		if (showInstruction0||showInstruction1||showInstruction2||scoreShown || readyShown)
		{
			// Nothing to do here
		}
		else
		{

			pauseButton.paint(g);
			soundButton.paint(g);

		}

		// Back Arrow
		g.drawImage(
				SplashScreen2.backImage,
				(screenWidth - SplashScreen2.backImage.getWidth() ),
				(screenHeight -  SplashScreen2.backImage.getHeight() ),
				Graphics.TOP | Graphics.LEFT
			);

    }

   else if( state == stateFullScreenAd )
	{

		fullScreenAd.paintAd( g );

	}


  }


/**
 * Reloads the stored value on every call, so a saved score from earlier rounds is always the
 * baseline; an empty string counts as no score, and a value that does not parse leaves highScore
 * as it was.
 */
private void updateHighScore()
{



	// Update the high score (if need be)

	String theHighScore = Storage.load( "HighScore" );

	if( theHighScore.length() == 0 )
		highScore = 0;

		else
		{
		try
		{
            highScore = Double.parseDouble( theHighScore );
		}
    catch( NumberFormatException e )
    {
        // Nothing to do here, we're saving over this score anyway
    }
}

	// With nothing stored highScore is 0, so a value is written even at score 0. Example: stored
	// "120.0" and score 130 write "130.0".
	if((highScore <= score)||(highScore==0))
	{
	highScore = score;
	Storage.save( "HighScore", "" + highScore );
	}



}





/**
 * A hidden cone c appears when frameCounter is a multiple of 30 + 70c: cone 0 every 30 frames,
 * cone 1 every 100, cone 11 every 800. At frameCounter 0 every hidden cone appears at once.
 */
private void updateCones()
{


	// Update cones
	for (int c = 0; c < coneCount; c++)
       {
    	   if (spawning && ( frameCounter % ( 30 + c * (70) ) == 0 ) && (cones[c].sprite.isVisible() == false))
           {
    		   cones[c].sprite.setVisible(true);
               cones[c].placeRandomly();

           }

	}

	for (int c = 0; c < coneCount; c++)
       {

    	   if (cones[c].sprite.isVisible())
    	   {
    		    // Cones move left and down each frame at a rate set by screen width, for example 8
    		    // and 5 pixels at width 400; other widths keep the previous speed.
    		    if (screenWidth==400)
				{
					coneSpeedX = 8;
					coneSpeedY = 5;
				}
				else if (screenWidth==320)
				{
					coneSpeedX = 6;
					coneSpeedY = 5;
				}
				else if (screenWidth==240)
				{
					coneSpeedX = 3;
					coneSpeedY = 5;
				}

				else if (screenWidth==640)
				{
					coneSpeedX = 8;
					coneSpeedY = 5;
				}


    		    cones[c].sprite.move(-coneSpeedX, coneSpeedY);

    		    // A cone below the screen is hidden, placed again and reset to frame 0, then waits
    		    // for its next spawn tick.
    		    if(cones[c].sprite.getY() > screenHeight)
    		    {
    		    	cones[c].sprite.setVisible(false);
    		    	cones[c].placeRandomly();
    		    	cones[c].sprite.setFrame(0);

    		    }


    	   }

	}

	// The counter runs 0..10001: at 10000 it goes up once more, then the next call sets it to 0.
	if( frameCounter > 10000 )
	{

		frameCounter = 0;
	}

	else
	{
		frameCounter++;
	}
}


/**
 * The contact point follows the skater's centre here, so it stays one frame behind any skater move
 * made later in the same paint.
 */
private void updateBalls()
{



	contactSprite.setPosition(Skater.sprite.getX()+(Skater.sprite.getWidth()/2), Skater.sprite.getY()+(Skater.sprite.getHeight()/2));


    for (int b = 0; b < ballCount; b++)
    {
    	 balls[b].update();

    }

    // Only one ball is in flight at a time; ballTimer counts every call, so if a ball is still
    // active on a multiple of 100 the next start waits for the following multiple. Because
    // ballTimer starts at 0, the first call can start a ball at once.
    if (ballActive == false && spawning && ballTimer%100==0)
    {
    	Random generator = new Random();
    	ballLane = generator.nextInt(4);


	    	ballHit = false;
	    	ballActive = true;
	    	balls[ballLane].placeAtStart();

    	}
    	ballTimer++;

    	if (ballActive)
       {
    		 balls[ballLane].sprite.setVisible(true);

    		if (screenWidth==400)
			{
				ballSpeedX = 8;
				ballSpeedY = 5;
			}
			else if (screenWidth==320)
			{
				ballSpeedX = 6;
				ballSpeedY = 5;
			}
			else if (screenWidth==240)
			{
				ballSpeedX = 4;
				ballSpeedY = 5;
			}

    		else if (screenWidth==640)
			{
				ballSpeedX = 8;
				ballSpeedY = 5;
			}

    		// The ball moves at half the per-width speed using integer division: 8 and 5 become 4
    		// and 2.
    		balls[ballLane].sprite.move(-(ballSpeedX/2), (ballSpeedY/2));

    		//Bound for ball

    		if(balls[ballLane].sprite.getY() > screenHeight)
    		{
    			ballActive = false;
    			balls[ballLane].sprite.setVisible(false);
    		}

    		//Collision for ball

    		if (balls[ballLane].sprite.collidesWith(truck.sprite, true))
    		{
    			ballHit = true;
    			scorePending = true;
    		}



    		if (scorePending)
    		{
    			score = score + 10;
    			scorePending = false;
				
    		}



    		// Hiding the truck stops further overlaps, so each hit scores 10 once. ballHit stays
    		// set until the next ball starts, and until then both horn inputs are ignored.
    		if (ballHit)
    		{
    			balls[ballLane].sprite.setFrame(2);

    			truck.sprite.setVisible(false);


    		}



       }

}


/**
 * Cone roles follow the index modulo 4: 3, 7 and 11 are pickups that raise energy, 1, 2, 5, 6, 9
 * and 10 switch to frame 1 when touched, and every non-pickup touch drains energy. Pickups are
 * tested against the whole skater sprite and the others against the contact point.
 */
private void checkCollisions()
{

	for (int c = 0; c < coneCount; c++)
    {
		if ( Skater.sprite.collidesWith(cones[c].sprite, true))
		{
			// energy rises only from below 20, so it can reach 24 (19 + 5).
			if (c==3||c==7||c==11)
			{
				hit = true;
				if (energy < 20)
				{
					energy = energy + energyGain;
				}

			}
		}

		// contactSprite is a small blank sprite kept at the skater's centre, so obstacle contact is
		// tested at that point and not against the whole skater image.
		if ( contactSprite.collidesWith(cones[c].sprite, true))
		{
			if (jumping == false)
			{
				if (c==1 || c==5 || c==9 || c==2 || c==6 || c==10) { cones[c].sprite.setFrame(1);}
			}

			// Energy drops by 1 for every frame and every cone in contact while not jumping; ten
			// frames against one cone take 20 down to 10.
			if ( (c==3||c==7||c==11) == false && jumping == false)
			{
				skater.setPoseFive();
				skater.setPoseFour();
				if (energy > 0)
				{
					energy = energy - energyLoss;
				}

			}
		}

		// While hit is set, pickup cones are hidden and updateTrick plays the trick pose; updateTrick
		// clears hit once its pose timer runs out.
		if (hit) {
			// While hit stays set, every pickup index the loop reaches is hidden, not only the one
			// touched.
			if (c==3||c==7||c==11) {cones[c].sprite.setVisible(false);}
			skater.updateTrick(c);
		}

		// The stumble check runs once per cone index, so at zero energy setPoseNine is called
		// coneCount times each frame.
		if (energy == 0) {skater.setPoseNine();}

    }

}


    /**
     * Public so other code can end a round; clearing playing stops the simulation branch, and the
     * gameOver branch in paint then runs the hold.
     */
    public final void endGame() {
    	gameOver = true;
		soundPlayer.play (1);

		playing = false;
    }


 /**
  * Needs the images from initialize; the pause and sound sprites are built with half-width frames,
  * so each has two frames that nextFrame toggles between.
  */
 private void createSprites()
 {
  	backdrop.createSprites();
	skater.createSprite();
	truck.createSprite();


	for (int b = 0; b < ballCount; b++)
    {
    	 balls[b].createSprite();

    }

  for (int c = 0; c < coneCount; c++)
   {

	         	cones[c].createSprite(c);


   }

	// Collision sprite that follows the skater's centre
	contactSprite = new Sprite(blankImage);

	hornButton = new Sprite(basketImage);
	jumpButton = new Sprite(jumpImage);
	leftButton = new Sprite(leftImage);
	rightButton = new Sprite(rightImage);
	pauseButton = new Sprite(pauseIconImage, pauseIconImage.getWidth() / 2 , pauseIconImage.getHeight());


	soundButton = new Sprite(Image.createImage(soundImage),soundImage.getWidth() / 2, soundImage.getHeight());



 }

/**
 * Runs only when orientationOk is true; both switches see every key, and their codes do not
 * overlap. 42 is Canvas.KEY_STAR.
 */
protected final void keyPressed(int keyCode) {

	if (orientationOk) {

		if( state == stateGame )
		{

		// soft key
		switch( keyCode )
		{
			case -7: // Menu

				// Shows the pause sprite as paused and turns the sound button on, without changing
				// the paused flag.
				midlet.showMenu();

				soundPlayer.play (1);

				// Change the sound button to "enabled"
				pauseButton.setFrame(0);
				soundButton.setFrame( 1);
				break;

			case -6:   // Pause button
				// With two frames, nextFrame toggles between paused (0) and running (1).
				pauseButton.nextFrame();

				if (pauseButton.getFrame() == 0)
				{
				paused = true;
				playing = false;

				}
				else
				{

				paused = false;
				playing = true;

				lane = 1;

				if( soundButton.getFrame() == 1 )
					soundPlayer.play (1);
				else
					soundPlayer.stop (1);
				}

				break;

			// Fire moves through instructions 0, 1, 2, ready and then play; after that, only when
			// playing is false does it act on the selected lane through activateButton.
			case -5:   // Fire key
				if (showInstruction0){
					showInstruction0 = false;
					showInstruction1 = true;
				}

				else if (showInstruction1){
					showInstruction1 = false;
					showInstruction2 = true;
				}

				else if (showInstruction2){
					showInstruction2 = false;
					readyShown = true;

				}


				else if (readyShown){
					readyShown = false;
					playing = true;

					// Change the sound button to "enabled"

					if( soundButton.getFrame() == 1 )
						soundPlayer.play (1);
					else
						soundPlayer.stop (1);
				}

				else if(!playing){
					activateButton();
				}



				break;

			case 42:   // Sound button

				if (!scoreShown)
				{
					soundButton.nextFrame();

					// Change the sound button to "enabled"

					if( soundButton.getFrame() == 1 )
						soundPlayer.play (1);
					else
						soundPlayer.stop (1);
				}


				break;
		}

		switch( keyCode )
		{
			case Canvas.KEY_NUM2:	//jump
				jumping     = true;


				break;


			case Canvas.KEY_NUM4: //steering left
				movingLeft = true;
				break;


			case Canvas.KEY_NUM6: //steering right
				movingRight = true;
				break;


			// Unlike a horn tap, the key does not set scorePending, so points come only from the
			// ball touching the truck.
			case Canvas.KEY_NUM8: //horn
				if (ballHit == false)
				{
					truck.setPosition(Skater.sprite.getX()+ Skater.sprite.getWidth() - truck.sprite.getWidth(),
                            Skater.sprite.getY()+truck.sprite.getHeight()/3);
					 truck.sprite.setVisible(true);

				}


				break;

			// Trace from lane 1 with both lanes enabled: presses give lane 2, then 3, which wraps
			// to 0, then 1. Each press sets paused, so play stays halted after returning to lane
			// 1.
			case -2: // down arrow
				if( !paused || !playing) {
					paused = true;
					lane++;
					 // lane starts at 1 and gameLane is 1, so playing stays true only while lane
					 // is back on the game row. Lanes above maxLane wrap to minLane.
					 playing= lane == gameLane;
					 // With both lanes enabled the range is 0..2, so lane 0 selects the top ad and
					 // lane gameLane+1 selects the bottom ad in activateButton.
					 if(lane > maxLane) lane = minLane;


					if( lane == 1 && !paused && !readyShown ) paused = true;
				}



				break;

			// While playing is true, the press only pauses; lane moves once playing is false, and
			// going below minLane wraps to maxLane, so 0 becomes 2.
			case -1: // Top arrow
				if( !paused) paused = true;


				if(!playing){

					lane--;
							playing = lane == gameLane;
							if(lane < minLane)	lane = maxLane;

						if( lane == 1 && !paused )	paused = true;

				}
				break;

				default:
					break;

			} // end switch
	   } // end if

		else
		{

			fullScreenAd.handleAdKey( keyCode );

		} // end else

	
	repaint();
}
}


/**
 * Flags are cleared only while playing is true; a key released at any other time leaves its flag
 * set until a later release during play or pointerReleased clears it.
 */
protected final void keyReleased(int keyCode) {
    if (orientationOk) {

    	 if (playing) {
    		 switch (keyCode) {

     	case -7:   // Menu
     		 playing = false;

     		 midlet.showMenu();


     		break;


     	case Canvas.KEY_NUM2: // jump



				jumping = false;


    		 break;

     	case Canvas.KEY_NUM4: //steering left
     		 movingLeft = false;
						break;

     	case Canvas.KEY_NUM6: // steering right

    		 movingRight = false;
    		 break;

     	case Canvas.KEY_NUM8: //horn
    		break;

    	}
    	}
    }

}

/**
 * Lane 0 opens MenuScreen.topAdUrl and lane gameLane+1 opens MenuScreen.bottomAdUrl; both pause
 * the game first. Any other lane resumes play on lane 1.
 */
private void activateButton()
{
    // Decide which Menu item the user wants to do.
	
	if(lane == 0) {
		
		paused = true;
		playing = false;
	 	// Any exception from platformRequest is swallowed, leaving the game paused with playing
	 	// false.
	 	try{
	 		midlet.platformRequest( MenuScreen.topAdUrl );
            }
            catch( Exception e ){
            }
    }
	
	else if(lane == gameLane+1) {
		
		paused = true;
		playing = false;
		try{
            	midlet.platformRequest( MenuScreen.bottomAdUrl );
            }
            catch( Exception e ){
            }
    }

	else {
				// Any lane other than the two ad rows returns to the game row and resumes play.
				if (paused) paused = false;
				lane = 1;


				 playing = true;


    }
}

/**
 * Draws the full-screen score image and then both values as doubles. Each layout is picked by
 * exact screen height; any other height below 400 gets the image only. For 240x320, x = 160, the
 * high score is at y = 80 + 20 - 5 = 95 and the score at 213 - 20 - 5 = 188.
 */
private void drawScores(Graphics g)
{
	g.drawImage(
			scoreImage,
			0,
			0,
			Graphics.TOP | Graphics.LEFT
			);

	g.setFont(font);
	g.setColor(0x000000);


	if (screenHeight==320) {
		g.drawString(highScore+"",2*screenWidth/3 ,(screenHeight/4) + (screenHeight/16)-5 ,
		Graphics.HCENTER|Graphics.TOP );
		// The screen heights 320, 400, above 400, and 240 or 360 (landscape) each position the two
		// score strings.
		g.drawString(score+"",2*screenWidth/3, (2*screenHeight/3)-(screenHeight/16)-5,
		Graphics.HCENTER|Graphics.TOP );
		return;
	} else if (screenHeight==400) {

		g.drawString(highScore+"",2*screenWidth/3 ,
						   (screenHeight/3) + (screenHeight/32)-2,
				         Graphics.HCENTER|Graphics.TOP );

		g.drawString(score+"", 2*screenWidth/3,
					(screenHeight/2) + (screenHeight/16)-5,
					Graphics.HCENTER|Graphics.TOP );
		return;



	} else if (screenHeight>400) {


		g.drawString(highScore+"",2*screenWidth/3 ,
						   (screenHeight/3) + (screenHeight/32)+5,
				         Graphics.HCENTER|Graphics.TOP );

		g.drawString(score+"", 2*screenWidth/3,
					(screenHeight/2) + (screenHeight/16)-5,
					Graphics.HCENTER|Graphics.TOP );
		return;
	} else if (screenHeight==240 || screenHeight==360) {



	g.drawString(highScore+"",2*screenWidth/3 ,(screenHeight/3) - (screenHeight/16)+3 ,Graphics.HCENTER|Graphics.TOP );
	g.drawString(score + "", 2*screenWidth/3,
				(screenHeight/2) + (screenHeight/16)+3,
				Graphics.HCENTER|Graphics.TOP );
   }

	}

/**
 * Any exception, such as a null ad image, ends the method, so the parts after it are not drawn on
 * that frame.
 */
private void drawOverlay(Graphics g){

try{
	// A 2-pixel yellow line marks the selected ad row: edgeMargin from the top for lane 0, and
	// edgeMargin from the bottom for lane gameLane+1.
	if (lane == 0) {
		// With edgeMargin 35 on a 320-high screen, the bottom line is at y = 283 and the bottom ad
		// starts at y = 285.
		g.setColor(246,234,46);
		g.fillRect(0, edgeMargin, screenWidth,2);
	}
	if (lane == gameLane+1) {
		g.setColor(246,234,46);
	    g.fillRect(0, screenHeight-2-edgeMargin, screenWidth,2);

	}

		// Bottom Ad Image
	g.drawImage (
			MenuScreen.bottomAdImage,
			( screenWidth/2),
			 (screenHeight - edgeMargin) ,
			Graphics.HCENTER|Graphics.TOP );


	// The top ad is anchored by its bottom edge at edgeMargin, so it fills the top band, and it is
	// drawn only over the instruction, ready and score screens.
	if( showInstruction0 || showInstruction1 || showInstruction2 || scoreShown || readyShown )   {

		// Top Ad Image
		g.drawImage (
				MenuScreen.topAdImage,
				( screenWidth/2),
				edgeMargin,
				Graphics.HCENTER|Graphics.BOTTOM );
	}
}
catch(Exception e) {
	return;
}




	}


/**
 * Tests regions in order and stops at the first one that returns. The instruction band (1/8 to 7/8
 * of the height, 40..280 on a 320-high screen) does not return, so the same tap goes on to the
 * checks below. orientationOk is not consulted here.
 */
protected final void pointerPressed(int x, int y)
{


	  	 //game instruction
		if( x > 0 && x < screenWidth && y > getHeight()/8 && y < 7*getHeight()/8 )
		{
				if ( showInstruction0)
				{
					showInstruction0 = false;
					showInstruction1 = true;
				}

				else if ( showInstruction1)
				{
					showInstruction1 = false;
					showInstruction2 = true;
				}

				else if ( showInstruction2)
				{
					showInstruction2 = false;
					readyShown = true;
				}

				else if (readyShown)
				{
					readyShown = false;
					playing = true;

					// Change the sound button to "enabled"

					if( soundButton.getFrame() == 1 )
						soundPlayer.play (1);
					else
						soundPlayer.stop (1);
				}
		}

		// Menu button
				if (x > screenWidth - SplashScreen2.backImage.getWidth() && y > screenHeight - 50) {
					// The menu region is the back image's width at the right edge within the
					// bottom 50 pixels.
					midlet.showMenu();
					soundPlayer.play (1);
					// Change the sound button to "enabled"
					pauseButton.setFrame(0);
			 		soundButton.setFrame( 1);
					return;
				}


		// Pause button
		if (!scoreShown && (x < pauseButton.getWidth()+5 && y < screenHeight) && (y > screenHeight - 50)) {
			pauseButton.nextFrame();

			if (pauseButton.getFrame() == 0)
			{
			paused = true;
			playing = false;
			return;
			}
			else
			{
			paused = false;
			playing = true;

			// Change the sound button to "enabled"

			if( soundButton.getFrame() == 1 )
				soundPlayer.play (1);
			else
				soundPlayer.stop (1);
			lane = 1;
			}
			return;
		}

		// sound button
		if(x < (soundButton.getX()+soundButton.getWidth()) && y < soundButton.getHeight() && !scoreShown)
		{
			soundButton.nextFrame();

			// Change the sound button to "enabled"

			if( soundButton.getFrame() == 1 )
				soundPlayer.play (1);
			else
				soundPlayer.stop(1);
			return;
		}

		// Bottom Ad Image click
	     if ( y >= screenHeight - edgeMargin && x < screenWidth - SplashScreen2.backImage.getWidth() && x > pauseButton.getWidth()) {
	    		lane = gameLane + 1;
	    		activateButton();
				return;
			}
	     // Top Ad Image click
	     else if( !playing && y < edgeMargin){
				lane = 0;
				activateButton();
				return;
	     	}

		// The control buttons get a slack of a 32nd of the width around them, 7 pixels on a
		// 240-wide screen; they form one else-if chain, so a tap in a region whose action is
		// blocked does not fall through to the next button.
		if (playing || paused) {
			//jump
			if (x > jumpButton.getX()-screenWidth/32 && y > jumpButton.getY()-screenWidth/32 && y < jumpButton.getY() + jumpButton.getHeight()+screenWidth/32) {
				if (!gameOver && !paused &&!readyShown){
					jumping = true;
					return;
				}

			}

			//horn
			else if (x < hornButton.getWidth()+screenWidth/32 && y > hornButton.getY()-screenWidth/32 && y < hornButton.getY() + hornButton.getHeight() + screenWidth/32) {
				if (!gameOver && !paused &&!readyShown && !ballHit) {
					truck.setPosition(Skater.sprite.getX()+ Skater.sprite.getWidth() - truck.sprite.getWidth(),
                            Skater.sprite.getY()+truck.sprite.getHeight()/3);
					truck.sprite.setVisible(true);
					// The tap also sets scorePending, which adds 10 the next time a ball is active
					// in updateBalls.
					scorePending = true;

					return;
				}
			}

			//left
			else if (x < leftButton.getWidth()+screenWidth/32 && y > leftButton.getY()-screenWidth/32 && y < leftButton.getY() + leftButton.getHeight()+screenWidth/32) {
				if (!gameOver && !paused && !readyShown){
					movingLeft = true;
					return;
				}
			}

			//right
			else if (x > rightButton.getX()-screenWidth/32 && y > rightButton.getY()-screenWidth/32 && y < rightButton.getY() + rightButton.getHeight()+screenWidth/32) {
		 		if (!gameOver && !paused &&!readyShown){
		 			movingRight = true;
		 		}
			}
		}
   }


/**
 * Every release clears all movement flags whether or not the game is playing; outside the game and
 * about states the tap goes to the full-screen ad.
 */
protected final void pointerReleased(int x, int y)
{
	if (orientationOk) {

	 		movingLeft = false;
			movingRight = false;
			jumping = false;


			if( state != stateGame && state != stateAbout) {

				fullScreenAd.handleAdPointer(x, y);

			}

   }
}

}
