package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * One message read from the game server: the command byte of its frame and a reader over its
 * body. The frame is command (1 byte), body length (unsigned 2 bytes) and the body, big-endian;
 * see Packet for the writing side.
 */
public final class Message {
   public byte command;
   public DataInputStream reader;

   public Message(byte command, byte[] body) {
      this.command = command;
      // Reads only this body, so reading past its end throws EOFException instead of reading the
      // next frame.
      this.reader = new DataInputStream(new ByteArrayInputStream(body));
   }
}
