package cysaBex;

import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.device.j2se.J2SEMutableImage;
import org.microemu.device.ui.CommandUI;

/**
 * Runs a MIDlet of the suite in MicroEmulator's Headless runner inside the test JVM and works its
 * screens as a person would: keys, taps, soft-key commands, and the pixels of the screen shown.
 * Surefire forks one JVM per test class, so each class gets a freshly started MIDlet.
 */
public final class Phone {

  public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  /** Links the MIDlet handed to the phone with platformRequest, in order. */
  public static final Vector<String> openedLinks = new Vector<String>();

  private static final String LINK_MESSAGE = "handle the following URL: ";

  private static final int WIDTH = 240, HEIGHT = 320;

  private static DisplayComponent screen;
  private static volatile int[] lastFrame = new int[WIDTH * HEIGHT];
  private static volatile Set<Integer> watched;
  private static volatile int watchedIndex;

  private Phone() {
  }

  public static void start(String midletClass) throws Exception {
    System.setProperty("java.awt.headless", "true");
    Message.addListener((level, title, text, throwable) -> {
      if (text != null && text.contains(LINK_MESSAGE)) {
        openedLinks.add(text.substring(text.indexOf(LINK_MESSAGE) + LINK_MESSAGE.length()));
      }
    });
    Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
        "--resizableDevice", "240", "320", midletClass,
        "--propertiesjad", "src/main/resources/FastSkater3D.jad"});
    waitUntil("the MIDlet shows a screen", () -> current() != null, 10000);
    Field instance = Common.class.getDeclaredField("instance");
    instance.setAccessible(true);
    Field context = Common.class.getDeclaredField("emulatorContext");
    context.setAccessible(true);
    screen = ((EmulatorContext) context.get(instance.get(null))).getDisplayComponent();
    // The screen takes one repaint listener: it keeps each frame, and feeds the watched point.
    screen.addDisplayRepaintListener(image -> {
      int[] frame = ((BufferedImage) ((J2SEMutableImage) image).getImage())
          .getRGB(0, 0, WIDTH, HEIGHT, null, 0, WIDTH);
      lastFrame = frame;
      if (watched != null) {
        watched.add(frame[watchedIndex] & 0xFFFFFF);
      }
    });
  }

  public static DisplayAccess display() {
    return MIDletBridge.getMIDletAccess().getDisplayAccess();
  }

  public static Displayable current() {
    return MIDletBridge.getMIDletAccess() == null ? null : display().getCurrent();
  }

  public static void key(int keyCode) throws Exception {
    display().keyPressed(keyCode);
    display().keyReleased(keyCode);
    settle();
  }

  /** Holds a key down for a while, as a thumb does to steer. */
  public static void hold(int keyCode, long millis) throws Exception {
    display().keyPressed(keyCode);
    Thread.sleep(millis);
    display().keyReleased(keyCode);
    settle();
  }

  public static void tap(int x, int y) throws Exception {
    display().pointerPressed(x, y);
    display().pointerReleased(x, y);
    settle();
  }

  /** Waits until the phone has handled the events sent so far and painted what they changed. */
  public static void settle() throws Exception {
    final boolean[] handled = {false};
    display().getDisplay().callSerially(() -> handled[0] = true);
    waitUntil("the phone handles its events", () -> handled[0], 3000);
    display().serviceRepaints();
  }

  /** The labels of the soft-key commands on the current screen. */
  public static Vector<String> commands() {
    Vector<String> labels = new Vector<String>();
    for (Object ui : display().getCurrentUI().getCommandsUI().toArray()) {
      labels.add(((CommandUI) ui).getCommand().getLabel());
    }
    return labels;
  }

  public static void command(String label) throws Exception {
    for (Object ui : display().getCurrentUI().getCommandsUI().toArray()) {
      Command command = ((CommandUI) ui).getCommand();
      if (command.getLabel().equals(label)) {
        display().commandAction(command, current());
        settle();
        return;
      }
    }
    throw new AssertionError("no command " + label + " on screen, only " + commands());
  }

  /** The colour (0xRRGGBB) at x, y of the last frame painted whole. */
  public static int pixel(int x, int y) {
    return lastFrame[y * WIDTH + x] & 0xFFFFFF;
  }

  /** Collects the colour at x, y of every frame painted from now on. */
  public static Set<Integer> watch(int x, int y) {
    Set<Integer> colours = Collections.synchronizedSet(new HashSet<Integer>());
    watchedIndex = y * WIDTH + x;
    watched = colours;
    return colours;
  }

  /** A field of the game that the screen shows but no accessor gives. */
  public static Object field(Object target, String name) throws Exception {
    Field field = target.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(target);
  }

  public static String lastLink() {
    return openedLinks.isEmpty() ? null : openedLinks.lastElement();
  }

  public interface Condition {
    boolean holds() throws Exception;
  }

  public static void waitUntil(String what, Condition condition, long millis) throws Exception {
    long end = System.currentTimeMillis() + millis;
    while (!condition.holds()) {
      if (System.currentTimeMillis() > end) {
        throw new AssertionError("timed out waiting until " + what);
      }
      Thread.sleep(50);
    }
  }
}
