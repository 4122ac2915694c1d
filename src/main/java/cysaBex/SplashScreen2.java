/*
 * Startup canvas. Its constructor records the real full-screen size in AppConfig, loads and scales
 * the splash images, and starts a repaint timer task. Each successful paint advances frameCount
 * through three phases: a progress bar, a full-screen image, then a press prompt. A touch or key
 * -5 calls finishSplash, which moves to the menu only once enough paints have happened, and sets
 * AppConfig.touchControls to record which kind of input was used. The static scaleImage, a
 * bilinear resampler that respects alpha, and the static backImage are also used by MenuScreen.
 */
package cysaBex;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashScreen2 extends Canvas
{
    private TextRenderer textRenderer;
    private Timer repaintTimer;
    private Image logoImage;
    private static Image mainImage;
    private int screenHeight;
    private int screenWidth;
    private int progressBarWidth;
    private int progress;
    private int frameCount;
    private int progressBarOffset;
    private int progressStep;
    private int creditTextOffset;
    private CysaBex midlet;
    /**
     * Shared with MenuScreen, whose about and disclaimer hit tests read its width.
     */
    public static Image backImage;
    private boolean orientationOk;
    private Image pressImage;

    /**
     * orientationOk is true only at the exact size stored in AppConfig; otherwise paint shows a
     * warning and frameCount stops advancing.
     */
    protected final void sizeChanged(int width, int height) {
        if (width == AppConfig.screenWidth && height == AppConfig.screenHeight)
        {
            this.orientationOk = true;
        }
        else
        {
            this.orientationOk = false;
        }
    }

    public SplashScreen2(CysaBex midlet)
    {
        this.screenHeight = AppConfig.screenHeight;
        this.screenWidth = AppConfig.screenWidth;
        this.progressBarWidth = 50;
        this.progress = 0;
        this.frameCount = 0;
        this.progressBarOffset = 80;
        this.progressStep = 4;
        this.creditTextOffset = 70;
        this.orientationOk = true;
        this.setFullScreenMode(true);
        // The size read after setFullScreenMode replaces the AppConfig values just copied.
        this.screenHeight = this.getHeight();
        this.screenWidth = this.getWidth();
        // Written back to AppConfig: MenuScreen sizes itself from these values, and both canvases'
        // sizeChanged compare against them.
        AppConfig.screenWidth = this.screenWidth;
        AppConfig.screenHeight = this.screenHeight;
        this.textRenderer = new TextRenderer();
        this.midlet = midlet;

        try
        {
            System.out.println("before loading");
            // Sizes are fractions of the screen; on 240 by 320 the logo becomes 96 by 48 and the
            // press prompt 180 by 46. mainImage stays unscaled until paint. A failing load skips
            // every image after it.
            this.logoImage = scaleImage(Image.createImage("/res/logo.png"), (int)(this.screenWidth * 0.40), (int)(this.screenHeight * 0.15));
            System.out.println("before loading2");
            mainImage = Image.createImage("/res/main.png");
            backImage = scaleImage(Image.createImage("/res/back.png"), (int)(this.screenWidth * 0.16666666666666663), (int)(this.screenHeight * 0.09375));
            this.pressImage = scaleImage(Image.createImage("/res/press.png"), (int)(this.screenWidth * 0.75), (int)(this.screenHeight * 0.14583333333333334));
        }
        catch (Exception ex)
        {
            // images that fail to load stay unset
        }

        if (this.repaintTimer == null)
        {
            this.repaintTimer = new Timer();
            // ScreenUpdateTask runs 10 ms after construction, then every 500 ms.
            this.repaintTimer.schedule(new ScreenUpdateTask(this), 10L, 500L);
        }
    }

    /**
     * Input ends the splash only when frameCount exceeds 11, which means after 12 successful
     * paints. It then cancels the repaint timer before handing over to the menu.
     */
    private void finishSplash()
    {
        if (this.frameCount > 11)
        {
            if (this.repaintTimer != null)
            {
                this.repaintTimer.cancel();
                this.repaintTimer = null;
            }

            this.midlet.showMenu();
        }
    }

    // Bilinear scaling in 4-bit fixed point; colours are weighted by their alpha.
    public static Image scaleImage(Image image, int width, int height) {
        // Reads the whole source as ARGB ints, row by row, with a stride equal to the source
        // width.
        int[] srcPixels = new int[image.getHeight() * image.getWidth()];
        image.getRGB(srcPixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        int[] dstPixels = new int[width * height];
        int srcSize = image.getWidth();
        // Positions are kept in sixteenths of a source pixel. maxPos is the last source column,
        // (srcSize - 1) * 16.
        int maxPos = srcSize - 1 << 4;

        int i;
        int[] xPositions = new int[width];

        for (i = 0; i < width; ++i) {
            // Maps the centre of output column i into the source: ((2i + 1) * srcSize * 8) / width
            // - 8 equals ((i + 0.5) * srcSize / width - 0.5) * 16. Shrinking 4 columns to 2 gives
            // 8 and 40, that is 0.5 and 2.5, halfway between columns 0 and 1 and between columns 2
            // and 3.
            xPositions[i] = (((i << 1) + 1) * srcSize << 3) / width - 8;
            // Edge outputs can fall before the first or after the last source centre; clamping
            // makes them copy the edge pixel.
            if (xPositions[i] < 0) {
                xPositions[i] = 0;
            } else if (xPositions[i] > maxPos) {
                xPositions[i] = maxPos;
            }
        }

        // Same mapping for rows, with srcSize and maxPos reused for the source height.
        srcSize = image.getHeight();
        maxPos = srcSize - 1 << 4;
        int[] yPositions = new int[height];

        for (i = 0; i < height; ++i) {
            yPositions[i] = (((i << 1) + 1) * srcSize << 3) / height - 8;
            if (yPositions[i] < 0) {
                yPositions[i] = 0;
            } else if (yPositions[i] > maxPos) {
                yPositions[i] = maxPos;
            }
        }

        int[] srcX = new int[2];
        int[] srcY = new int[2];
        int[] weightX = new int[2];
        int[] weightY = new int[2];

        for (i = 0; i < height; ++i) {
            // The whole part picks the upper row and the low 4 bits weight the lower one. With a
            // zero fraction the second row equals the first, so at the clamped last row nothing
            // past the end is read.
            srcY[0] = yPositions[i] >>> 4;
            weightY[1] = yPositions[i] & 15;
            weightY[0] = 16 - weightY[1];
            srcY[1] = weightY[1] == 0 ? srcY[0] : srcY[0] + 1;

            for (int col = 0; col < width; ++col) {
                srcX[0] = xPositions[col] >>> 4;
                weightX[1] = xPositions[col] & 15;
                weightX[0] = 16 - weightX[1];
                srcX[1] = weightX[1] == 0 ? srcX[0] : srcX[0] + 1;
                int totalWeight = 0;
                int alphaWeight = 0;
                int redSum = 0;
                int greenSum = 0;
                int blueSum = 0;
                int alpha = 0;

                for (int dy = 0; dy < 2; ++dy) {
                    for (int dx = 0; dx < 2; ++dx) {
                        // Zero-weight neighbours are skipped. The remaining weight products always
                        // sum to 16 * 16 = 256.
                        if (weightY[dy] != 0 && weightX[dx] != 0) {
                            int weight = weightX[dx] * weightY[dy];
                            totalWeight += weight;
                            int pixel;
                            int pixelAlpha;
                            // Fully transparent pixels still count in totalWeight but add no
                            // colour, so their RGB does not bleed in. The colour sums stay at most
                            // 255 * 255 * 256, which fits in an int.
                            if ((pixelAlpha = (pixel = srcPixels[srcX[dx] + srcY[dy] * image.getWidth()]) >>> 24) != 0) {
                                int weightedAlpha = pixelAlpha * weight;
                                alphaWeight += weightedAlpha;
                                int red = pixel >>> 16 & 255;
                                int green = pixel >>> 8 & 255;
                                int blue = pixel & 255;
                                redSum += weightedAlpha * red;
                                greenSum += weightedAlpha * green;
                                blueSum += weightedAlpha * blue;
                            }
                        }
                    }
                }

                // Alpha is the weighted mean of the neighbours' alphas, and each colour is
                // weighted by weight times alpha. Example: halfway between opaque red and a
                // transparent pixel, alphaWeight = 255 * 128 = 32640, alpha = 32640 / 256 = 127
                // and red = 32640 * 255 / 32640 = 255, giving half-transparent pure red. If every
                // neighbour is transparent, the pixel stays 0.
                if (alphaWeight > 0) {
                    alpha = alphaWeight / totalWeight;
                    redSum /= alphaWeight;
                    greenSum /= alphaWeight;
                    blueSum /= alphaWeight;
                }
                dstPixels[col + i * width] = alpha << 24 | redSum << 16 | greenSum << 8 | blueSum;
            }
        }
        // The true argument makes createRGBImage keep the computed alpha.
        return Image.createRGBImage(dstPixels, width, height, true);
    }


    public final void paint(Graphics graphics)
    {
        graphics.setColor(255, 255, 255);
        graphics.fillRect(0, 0, this.screenWidth, this.screenHeight);
        if (this.orientationOk)
        {
            // The logo's top sits two logo heights above the screen's middle.
            graphics.drawImage(this.logoImage, this.screenWidth / 2, this.screenHeight / 2 - 2 * this.logoImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            graphics.setColor(255, 0, 0);
            // The red fill is progress * 5 wide inside a 100-pixel outline that starts
            // progressBarWidth (50) left of centre, so progress 20 fills it exactly.
            graphics.fillRect(this.screenWidth / 2 - this.progressBarWidth, this.screenHeight - this.progressBarOffset, this.progress * 5, 5);
            graphics.setColor(0, 0, 0);
            graphics.drawRect(this.screenWidth / 2 - this.progressBarWidth, this.screenHeight - this.progressBarOffset, 100, 5);
            graphics.setColor(0, 0, 0);
            this.textRenderer.drawText(graphics, "www.developer.example", this.screenWidth / 2, this.screenHeight - this.creditTextOffset, 5, 6);
            // On paints 0 to 4 progress rises by 4 up to 20. The bar is drawn before each rise, so
            // paint 0 shows it empty and paint 5 shows it full.
            if (this.frameCount < 6)
            {
                if (this.progress < 20)
                {
                    this.progress += this.progressStep;
                }
            }
            else if (this.frameCount < 10)
            {
                // The full-screen image is centred.
                graphics.drawImage(scaleImage(mainImage,this.screenWidth, this.screenHeight), this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
            }
            else if (this.frameCount >= 10)
            {
                // From paint 10 on, the press prompt sits flush with the bottom edge, over the
                // full-screen image.
                graphics.drawImage(scaleImage(mainImage,this.screenWidth, this.screenHeight), this.screenWidth / 2, this.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                graphics.drawImage(this.pressImage, this.screenWidth / 2, this.screenHeight - this.pressImage.getHeight(), Graphics.HCENTER | Graphics.TOP);
            }

            // Runs only while the orientation is right, so a wrong orientation also holds off
            // finishSplash.
            ++this.frameCount;
        }
        else
        {
            int width = this.getWidth();
            int height = this.getHeight();
            graphics.setColor(25, 25, 25);
            graphics.fillRect(0, 0, width, height);
            graphics.setColor(255, 255, 255);
            graphics.drawString("screen orientation change", width / 2, 55, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("is not supported", width / 2, 75, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("Please switch back to", width / 2, 95, Graphics.HCENTER | Graphics.TOP);
            graphics.drawString("previous screen orientation", width / 2, 115, Graphics.HCENTER | Graphics.TOP);
        }

    }

    protected final void pointerPressed(int x, int y)
    {
        // Ends the MIDlet only when both stored dimensions differ from AppConfig's; since the
        // constructor copied them, this needs AppConfig to have changed since then.
        if (this.screenWidth != AppConfig.screenWidth && this.screenHeight != AppConfig.screenHeight)
        {
            this.midlet.notifyDestroyed();
        }

        // True for any touch inside the screen; it records touch input before trying to leave the
        // splash.
        if (x < this.screenWidth && y < this.screenHeight)
        {
            AppConfig.touchControls = true;
            this.finishSplash();
        }

    }

    protected final void keyPressed(int keyCode)
    {
        if (this.screenWidth != AppConfig.screenWidth && this.screenHeight != AppConfig.screenHeight)
        {
            this.midlet.notifyDestroyed();
        }

        // Only key code -5 ends the splash; unlike a touch, it leaves touchControls false.
        if(keyCode == -5)
        {
            AppConfig.touchControls = false;
            this.finishSplash();
        }
    }

    public final void repaintNow()
    {
        this.repaint();
        this.serviceRepaints();
    }
}
