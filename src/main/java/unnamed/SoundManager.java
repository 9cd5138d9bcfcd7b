/*
 * Holds one shared MIDI player and a list of received sound samples keyed by their id as text.
 * addSample records a sample and plays it at once. play closes any previous player, builds a new
 * one from the bytes and starts it only when the stored volume is above zero. setVolume starts or
 * stops the live player and records the level for later plays. showMenu uses state to choose
 * between running a sound action directly and offering it in a dialog.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {

   /**
    * Multiplied by 20 when applied, so level 5 sets the control to 100. A level of 0 or less
    * leaves players silent.
    */
   private int volume;
   private Player player;
   public static SoundManager instance = new SoundManager();
   /**
    * Kept parallel to names, so an index from indexOf selects the matching sample bytes.
    */
   private Vector samples;
   private Vector names;
   /**
    * Starts at -1. A value of 0 makes showMenu do nothing, 1 runs the action directly, and any
    * other value shows a dialog.
    */
   int state = -1;


   public final void showMenu(String title, byte id) {
      if(this.state != 0) {
         Action action = new MenuAction(this, id);
         if(this.state == 1) {
            action.execute();
         } else {
            Vector items = new Vector();
            // When sound is unavailable, the stored sound level is divided by 10 (35 becomes 3)
            // and the action runs without a dialog.
            if(Dispatcher.soundUnavailable) {
               Settings.getInstance().setSoundLevel(Settings.getInstance().soundLevel / 10);
               action.execute();
            } else {
               items.addElement(new MenuItem(Strings.menuLabels[1], new ShowAction(action)));
               items.addElement(new MenuItem(Strings.menuLabels[2], new HideAction(action)));
               items.addElement(new MenuItem(Strings.backLabel, new BackAction(this)));
               items.addElement(new MenuItem(Strings.menuLabels[0], new CloseAction(action)));
               GameCanvas.showDialog(title, items);
            }
         }
      }
   }

   public final int indexOf(String name) {
      int index = 0;
      // names is created lazily, so a lookup works before any sample has been added. It returns -1
      // when the name is absent.
      if(this.names == null) {
         this.names = new Vector();
      }

      while(index < this.names.size()) {
         if(((String)this.names.elementAt(index)).equals(name)) {
            return index;
         }

         ++index;
      }

      return -1;
   }

   public final void addSample(byte[] data, byte id) {
      if(this.samples == null) {
         this.samples = new Vector();
         this.names = new Vector();
      }

      try {
         // The name and the bytes are appended together so their indexes stay aligned.
         this.names.addElement(String.valueOf(id));
         this.samples.addElement(data);
         instance.play(data);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void closePlayer() {
      if(this.player != null) {
         // Only a running player is stopped before it is closed.
         if(this.player.getState() == Player.STARTED) {
            try {
               this.player.stop();
            } catch (MediaException e) {
               e.printStackTrace();
            }
         }

         this.player.close();
      }

   }

   public final void play(byte[] data) {
      // Only one player exists at a time, so the previous one is stopped if it is running and then
      // closed before the new one is made.
      this.closePlayer();

      try {
         ByteArrayInputStream stream = new ByteArrayInputStream(data);
         this.player = Manager.createPlayer(stream, "audio/midi");
         this.player.setLoopCount(1);
         stream.close();
         // The player is still kept when muted, so a later setVolume above 0 can start it.
         if(this.volume <= 0) {
            return;
         }

         this.player.start();
         ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(this.volume * 20);
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void setVolume(int level) {
      // The level is stored even when there is no usable player, and the next play uses it.
      if(this.player != null && this.player.getState() != Player.CLOSED) {
         try {
            if(level > 0) {
               this.player.start();
               ((VolumeControl)this.player.getControl("VolumeControl")).setLevel(level * 20);
            } else {
               this.player.stop();
            }
         } catch (MediaException e) {
            e.printStackTrace();
         }
      }

      this.volume = level;
   }

   /**
    * Returns the given manager's sample list, which is null until its first addSample.
    */
   static Vector getSamples(SoundManager manager) {
      return manager.samples;
   }
}
