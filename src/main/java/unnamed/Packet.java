package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Builds one outgoing message: writeCommand starts it, writeValue appends to its body and send
 * hands the frame to NetClient. Values are written big-endian by their type: Integer as 4 bytes,
 * Short 2, Byte 1, Boolean 1, Long 8, String as a UTF string (2-byte length, then modified
 * UTF-8) and byte[] as the raw bytes.
 */
public class Packet {
   private byte command;
   private ByteArrayOutputStream body;
   private DataOutputStream writer;

   public void writeCommand(byte command) {
      this.command = command;
      // A new body each time: a message begun and not sent is lost at the next writeCommand.
      this.body = new ByteArrayOutputStream();
      this.writer = new DataOutputStream(this.body);
   }

   public void writeValue(Object value) {
      // A value written when no message is begun is ignored.
      if(this.writer == null) {
         return;
      }

      try {
         if(value instanceof Integer) {
            this.writer.writeInt(((Integer)value).intValue());
         } else if(value instanceof Short) {
            this.writer.writeShort(((Short)value).shortValue());
         } else if(value instanceof Byte) {
            this.writer.writeByte(((Byte)value).byteValue());
         } else if(value instanceof Boolean) {
            this.writer.writeBoolean(((Boolean)value).booleanValue());
         } else if(value instanceof Long) {
            this.writer.writeLong(((Long)value).longValue());
         } else if(value instanceof byte[]) {
            this.writer.write((byte[])value);
         } else {
            // Anything else, a String included, goes as its toString text. null goes as the empty
            // string.
            this.writer.writeUTF(value == null ? "" : value.toString());
         }
      } catch (IOException e) {
         // Writing to a byte array does not fail.
      }
   }

   /**
    * Sends the message begun by writeCommand. Nothing is sent when no message was begun or no
    * connection is open; either way the message is finished.
    */
   public void send() {
      if(this.body != null) {
         byte[] bytes = this.body.toByteArray();
         // The message is finished before writing, so it is done with even when no connection is
         // open and write sends nothing.
         this.body = null;
         this.writer = null;
         NetClient.instance.write(this.command, bytes);
      }
   }

   /**
    * Drops a message begun but not sent.
    */
   final void discard() {
      this.body = null;
      this.writer = null;
   }

   /**
    * One whole message with int values, for the senders' helpers.
    */
   final synchronized void sendInts(int command, int[] values) {
      this.writeCommand((byte)command);
      for(int i = 0; i < values.length; ++i) {
         this.writeValue(new Integer(values[i]));
      }

      this.send();
   }
}
