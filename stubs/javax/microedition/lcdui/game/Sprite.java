/*
 * Replacement for the phone stand-in's Sprite. MicroEmulator 2.0.4's Sprite throws "Specified area
 * exceeds bounds of image" from collidesWith(sprite, true) whenever the overlapping sprites show a
 * frame above 0, so this one, found ahead of it on the class path, holds only the members the game
 * calls: frames cut row by row from one image, painted untransformed, and a pixel-level collision
 * test on the opaque pixels of the two frames shown.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite extends Layer {

  private final Image image;
  private final int columns;
  private int[] sequence;
  private int frame;

  public Sprite(Image image) {
    this(image, image.getWidth(), image.getHeight());
  }

  public Sprite(Image image, int frameWidth, int frameHeight) {
    super(0, 0, frameWidth, frameHeight, true);
    this.image = image;
    columns = image.getWidth() / frameWidth;
    sequence = new int[columns * (image.getHeight() / frameHeight)];
    for (int i = 0; i < sequence.length; i++) {
      sequence[i] = i;
    }
  }

  public void setFrameSequence(int[] frames) {
    sequence = new int[frames.length];
    System.arraycopy(frames, 0, sequence, 0, frames.length);
    frame = 0;
  }

  public final int getFrame() {
    return frame;
  }

  public void setFrame(int index) {
    frame = index;
  }

  public void nextFrame() {
    frame = (frame + 1) % sequence.length;
  }

  /** No reference pixel is defined anywhere, so it stays the frame's top-left corner. */
  public void setRefPixelPosition(int x, int y) {
    setPosition(x, y);
  }

  public final void paint(Graphics g) {
    if (isVisible()) {
      g.drawRegion(image, frameX(), frameY(), getWidth(), getHeight(), 0, getX(), getY(),
          Graphics.TOP | Graphics.LEFT);
    }
  }

  public final boolean collidesWith(Sprite other, boolean pixelLevel) {
    if (!isVisible() || !other.isVisible()) {
      return false;
    }
    int left = Math.max(getX(), other.getX());
    int top = Math.max(getY(), other.getY());
    int right = Math.min(getX() + getWidth(), other.getX() + other.getWidth());
    int bottom = Math.min(getY() + getHeight(), other.getY() + other.getHeight());
    if (left >= right || top >= bottom) {
      return false;
    }
    if (!pixelLevel) {
      return true;
    }
    int[] mine = shownPixels(left, top, right - left, bottom - top);
    int[] theirs = other.shownPixels(left, top, right - left, bottom - top);
    for (int i = 0; i < mine.length; i++) {
      if ((mine[i] >>> 24) != 0 && (theirs[i] >>> 24) != 0) {
        return true;
      }
    }
    return false;
  }

  /** The pixels of the shown frame that lie under the given screen rectangle. */
  private int[] shownPixels(int x, int y, int width, int height) {
    int[] pixels = new int[width * height];
    image.getRGB(pixels, 0, width, frameX() + x - getX(), frameY() + y - getY(), width, height);
    return pixels;
  }

  private int frameX() {
    return sequence[frame] % columns * getWidth();
  }

  private int frameY() {
    return sequence[frame] / columns * getHeight();
  }
}
