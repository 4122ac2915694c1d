/*
 * Loops one MIDI resource while sound is enabled. The constructor builds, realizes and prefetches
 * the player only if isSoundOn is "true" at that moment, and play and stop check the setting again
 * on every call.
 */
package unnamed;

import cysaBex.CysaBex;

import java.io.IOException;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

// plays sound
public final class SoundPlayer {
  private Player player;

  public SoundPlayer() {
    if (CysaBex.isSoundOn.equals("true")) {
      try {
        player = Manager.createPlayer(getClass().getResourceAsStream("/res/sound/horse.mid"), "audio/midi");
      } catch (IOException e) {
        e.printStackTrace();
      } catch (MediaException e) {
        e.printStackTrace();
      }
      // Without a player the game stays silent.
      if (player == null) return;
      // A loop count of -1 repeats the tune until stop is called.
      player.setLoopCount(-1);
      try {
        player.realize();
      } catch (MediaException e) {
        e.printStackTrace();
      }
      try {
        // Prefetching up front shortens the delay before the first start.
        player.prefetch();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The index is not used; a start after stop resumes from where playback stopped.
   */
  public final void play(int index) {
    if (CysaBex.isSoundOn.equals("true") && player != null) {
      try {
        player.start();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }
  
  public final void stop(int index) {
    if (CysaBex.isSoundOn.equals("true") && player != null) {
      try {
        player.stop();
      } catch (MediaException e) {
        e.printStackTrace();
      }
    }
  }
}
