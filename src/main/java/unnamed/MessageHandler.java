package unnamed;

/**
 * Receives each message that the network client reads from the server.
 */
public interface MessageHandler {

   /**
    * Takes one message; its command byte decides how the body is read.
    */
   void handlePacket(Message message);
}
