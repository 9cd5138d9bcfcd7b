package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A second player for the tests: a plain socket client of the stand-in server, in the client's
 * framing (byte command, unsigned short length, body).
 */
final class Peer {
   final Socket socket;
   final DataInputStream in;
   final DataOutputStream out;
   int id;
   /** Body of the last frame that read() returned. */
   DataInputStream body;

   Peer(int port) throws IOException {
      this.socket = new Socket("localhost", port);
      // Every read times out after 10 s, so a frame that never comes ends readUntil with an
      // exception instead of hanging.
      this.socket.setSoTimeout(10000);
      this.in = new DataInputStream(this.socket.getInputStream());
      this.out = new DataOutputStream(this.socket.getOutputStream());
   }

   void send(int command, byte[] body) throws IOException {
      this.out.writeByte(command);
      // Bodies must stay under 65536 bytes: writeShort keeps only the low 16 bits of the length.
      this.out.writeShort(body.length);
      this.out.write(body);
      this.out.flush();
   }

   /** Reads frames until one of the given command; returns false when the server closes first. */
   boolean readUntil(int command) throws IOException {
      while(true) {
         int read = this.in.read();
         if(read < 0) {
            return false;
         }
         // Frames of other commands are read in full and dropped, so the stream stays aligned on
         // frame starts.
         byte[] frame = new byte[this.in.readUnsignedShort()];
         this.in.readFully(frame);
         // Both sides are cut to a byte, so a command outside 0..127 still matches the byte on the
         // wire.
         if((byte)read == (byte)command) {
            this.body = new DataInputStream(new java.io.ByteArrayInputStream(frame));
            return true;
         }
      }
   }

   /** Logs in and joins the town map as the client does; true when the map arrives. */
   boolean enter(String name, String password) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      data.writeUTF(name);
      data.writeUTF(password);
      send(2, bytes.toByteArray());
      // Reply 2 starts with a success flag, then the player's id.
      if(!readUntil(2) || !this.body.readBoolean()) {
         return false;
      }
      this.id = this.body.readInt();
      // The same steps the client takes after login; only the map reply, 40, is waited for.
      send(1, new byte[0]);
      send(9, new byte[0]);
      sendInts(40, 21, 0);
      return readUntil(40);
   }

   void sendInts(int command, int... values) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      for(int i = 0; i < values.length; ++i) {
         data.writeInt(values[i]);
      }
      send(command, bytes.toByteArray());
   }

   /** A second player of the test server, logged in as name and on the town map. */
   static Peer entered(String name) throws IOException {
      Peer peer = new Peer(Emulator.serverPort);
      if(!peer.enter(name, "pw")) {
         throw new IOException(name + " could not enter");
      }
      return peer;
   }

   void move(int x, int y) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream data = new DataOutputStream(bytes);
      // Body of command 101: x and y as shorts, then a zero byte and a zero short.
      data.writeShort(x);
      data.writeShort(y);
      data.writeByte(0);
      data.writeShort(0);
      send(101, bytes.toByteArray());
   }

   void close() throws IOException {
      // Closing the socket is the disconnect that makes the hero leave the map.
      this.socket.close();
   }
}
