package unnamed;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

/**
 * Runs one connection to the game server on its own thread: opens the socket, starts the login
 * (event 10), then reads messages and hands each to NetClient until the connection ends. An end
 * that nobody asked for takes the client back to the login screen with a message.
 */
public final class ConnectWorker implements Runnable {
   private static final String CONNECT_FAILED = "Kh\u00f4ng k\u1ebft n\u1ed1i \u0111\u01b0\u1ee3c m\u00e1y ch\u1ee7.";
   private static final String CONNECTION_LOST = "M\u1ea5t k\u1ebft n\u1ed1i v\u1edbi m\u00e1y ch\u1ee7.";
   private final SessionHolder holder;
   private final String address;

   public ConnectWorker(SessionHolder holder, String address) {
      this.holder = holder;
      this.address = address;
   }

   public final void run() {
      NetClient client = NetClient.instance;
      // Set before the blocking open, so the holder shows the connection as opening.
      this.holder.opening = true;
      try {
         SocketConnection socket = (SocketConnection)Connector.open(this.address);
         try {
            // Small messages (moves) go out at once.
            socket.setSocketOption(SocketConnection.DELAY, 0);
         } catch (Exception e) {
            // Not every phone takes the option.
         }

         client.open(socket);
      } catch (Exception e) {
         // IOException, or SecurityException when the user refuses the network access.
         if(this.isCurrent()) {
            // Only the worker that is still current touches the holder. A released or replaced
            // worker leaves the holder to whoever owns it now.
            this.holder.opening = false;
            this.holder.lastError = e.toString();
            this.holder.worker = null;
            this.backToLogin(CONNECT_FAILED);
         }

         // Returns in every failure case: there is no read loop without a socket.
         return;
      }

      // Checked again because a release or a new connection can happen during the blocking open.
      if(!this.isCurrent()) {
         // Released while the socket was opening.
         client.close();
         return;
      }

      // active is set before opening is cleared, so at no moment do both read false.
      this.holder.active = true;
      this.holder.opening = false;
      // EventRouter acts only while a handler is installed, so the login handler is in place
      // before event 10 sends the login.
      if(LoginHandler.instance == null) {
         LoginHandler.instance = new LoginHandler();
      }

      client.handler = LoginHandler.instance;
      EventRouter.handleEvent((byte)10);

      try {
         while(this.isCurrent()) {
            // Blocks until a message arrives. isCurrent is checked only between messages, so a
            // release is noticed after the next message or a read failure.
            Message message = client.read();
            try {
               client.dispatch(message);
            } catch (Exception e) {
               // A message that fails to be read or handled is dropped; the session goes on.
               e.printStackTrace();
            }
         }
      } catch (IOException e) {
         this.holder.lastError = e.toString();
      }

      // A release or takeover ends the worker quietly, with no message and no relogin.
      if(this.isCurrent()) {
         client.close();
         client.handler = null;
         this.holder.active = false;
         this.holder.inGame = false;
         this.holder.statusText = "";
         this.holder.worker = null;
         this.backToLogin(CONNECTION_LOST);
         // A running auto play is stopped by the drop, to be resumed after the relogin.
         AutoPlayer.paused = AutoPlayer.running;
         // Starts the relogin only for an end nobody asked for. The paused flag above takes the
         // running flag as it stood at the drop.
         TimeoutWatcher.startRelogin();
      }
   }

   /**
    * False once the session was released or another connection took over.
    */
   private boolean isCurrent() {
      // Both must hold: this thread is the holder's worker, and no stop was asked for.
      return this.holder.worker == Thread.currentThread() && !this.holder.stopRequested;
   }

   private void backToLogin(String text) {
      Session.getInstance().startTime = 0L;
      // The login screen is entered only when it is not already showing.
      if(GameCanvas.currentScreen != Session.instance) {
         Session.getInstance().onEnter();
      }

      GameCanvas.showAlert(text);
   }
}
