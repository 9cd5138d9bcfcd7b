/*
 * Starts the client: startApp stores the MIDlet and its display, shows a new canvas, runs it on
 * its own thread and enters the session, but only while GameCanvas.instance is null.
 */
package unnamed;

import game.GameData;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * Starts the client: the canvas, its frame thread and the login screen.
 */
public final class GameMIDlet extends MIDlet {

   protected void startApp() {
      if(GameCanvas.instance == null) {
         GameData.midlet = this;
         GameData.display = Display.getDisplay(this);
         GameCanvas canvas = new GameCanvas();
         GameData.display.setCurrent(canvas);
         // The canvas is the Runnable that drives the frames, so it gets a thread of its own.
         new Thread(canvas).start();
         Session.getInstance().onEnter();
      }
   }

   protected void pauseApp() {
   }

   protected void destroyApp(boolean unconditional) {
   }
}
