package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

/**
 * The client side of the game-server session: the open socket, the handler that gets every
 * incoming message, and who is logged in. There is one, instance, kept across connections;
 * AudioHolder.getInstance() and AudioHolder.getPlayer() name it too. Command 0 (an event byte) is
 * run by EventRouter.handleEvent whatever handler is installed; every other message goes to the
 * handler.
 */
public final class NetClient {
   public static NetClient instance = new NetClient();
   /**
    * Null while no connection is open, so EventRouter ignores events then.
    */
   public MessageHandler handler;
   public boolean alive;
   public int userId = -1;
   public int serverId = -1;
   private SocketConnection connection;
   private DataInputStream input;
   private DataOutputStream output;

   /**
    * Takes the streams of a newly opened socket. alive is set only after both streams are open, so
    * a stream that fails to open leaves alive unchanged.
    */
   final void open(SocketConnection socket) throws IOException {
      this.connection = socket;
      this.input = socket.openDataInputStream();
      this.output = socket.openDataOutputStream();
      this.alive = true;
   }

   /**
    * Writes one frame: command, body length and body. A failed write closes the connection, and
    * the reader then reports the drop.
    */
   final synchronized void write(byte command, byte[] body) {
      // A write before open or after close is dropped without a sound.
      if(!this.alive || this.output == null) {
         return;
      }

      try {
         this.output.writeByte(command);
         // The length goes as 2 bytes and the reader reads it unsigned, so a body must be at most
         // 65535 bytes.
         this.output.writeShort(body.length);
         this.output.write(body);
         this.output.flush();
      } catch (IOException e) {
         this.close();
      }
   }

   /**
    * Blocks until a whole frame has arrived.
    */
   final Message read() throws IOException {
      byte command = this.input.readByte();
      // Unsigned, so lengths run from 0 to 65535; a length of 0 gives an empty body.
      int length = this.input.readUnsignedShort();
      byte[] body = new byte[length];
      // Blocks until the whole body is in, or throws EOFException if the stream ends first.
      this.input.readFully(body);
      return new Message(command, body);
   }

   final void dispatch(Message message) throws IOException {
      // The first body byte of command 0 is the event, handled whatever handler is installed.
      if(message.command == 0) {
         EventRouter.handleEvent(message.reader.readByte());
      } else if(this.handler != null) {
         this.handler.handlePacket(message);
      }
   }

   /**
    * Synchronized with write, so the streams are never closed halfway through a frame.
    */
   final synchronized void close() {
      this.alive = false;
      // Each close is tried on its own, so one that fails does not leave the others open.
      try {
         if(this.input != null) {
            this.input.close();
         }
      } catch (IOException e) {
      }

      try {
         if(this.output != null) {
            this.output.close();
         }
      } catch (IOException e) {
      }

      try {
         if(this.connection != null) {
            this.connection.close();
         }
      } catch (IOException e) {
      }

      // With the streams nulled, later writes and closes do nothing; a new session needs open
      // again.
      this.input = null;
      this.output = null;
      this.connection = null;
   }

   /**
    * A text message: the command, then the text and its kind. Command 100 with kind 1 is a chat
    * line said on the current map.
    */
   public final void send(int command, String text, byte kind) {
      ByteArrayOutputStream body = new ByteArrayOutputStream();
      DataOutputStream writer = new DataOutputStream(body);
      try {
         writer.writeUTF(text);
         writer.writeByte(kind);
      } catch (IOException e) {
         // Writing to a byte array does not fail.
      }

      // Only the low 8 bits of command are sent: 300 goes out as 44.
      this.write((byte)command, body.toByteArray());
   }

   /**
    * Ends the session as a failure: the connection is closed and the reader reports it as
    * dropped, which takes the client back to the login screen (and to the relogin helper when a
    * runner was active).
    */
   public final void stop() {
      this.close();
   }

   /**
    * Ends the session on purpose: nothing is reported and no relogin follows.
    */
   public final void release() {
      // The flags are set before closing, so the end is already marked as requested when the
      // dropped connection is noticed.
      SessionHolder holder = SessionHolder.getInstance();
      holder.stopRequested = true;
      holder.active = false;
      holder.opening = false;
      holder.inGame = false;
      holder.worker = null;
      // With no handler, dispatch drops whatever is still read and EventRouter ignores events.
      this.handler = null;
      this.close();
   }
}
