package unnamed;

/**
 * What the device's keys do for text input, and the text input mode shown on the touch grid.
 */
public class Platform {
   /** Names of the text input modes: multi-tap lower case, multi-tap upper case, digits. */
   public static String[] labels = new String[]{"abc", "ABC", "123"};
   /** The current text input mode, an index of labels. */
   public static int labelIndex = 0;
   /** Key mode: 0 keypad, 1 keys read through game actions, 3 QWERTY keyboard (RIM). */
   static int mode;

   /**
    * Set this before setDigitsFree, which reads it.
    */
   public static void setMode(int value) {
      mode = value;
   }

   /**
    * Tells whether the digit keys are free of game actions. When they are, text input starts in
    * multi-tap letters; when the digits also steer (or on a QWERTY keyboard, whose letter keys
    * type their own letters) it starts in digits.
    */
   public static void setDigitsFree(boolean digitsFree) {
      // Example: mode 0 with free digits starts in "abc". Mode 3, or any mode whose digits are
      // bound, starts in "123".
      labelIndex = digitsFree && mode != 3 ? 0 : 2;
   }
}
