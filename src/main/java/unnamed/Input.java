package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A one-line text field, and the key dispatcher of the text fields. The focused field (focus)
 * gets the key presses first (KeyCanvas calls dispatch): on a phone keypad the digit keys type
 * letters by multi-tap ('#' changes between abc, ABC and 123, see Platform), the clear key (-8)
 * or backspace (8) deletes, and any other character code (as a QWERTY keyboard or the emulator
 * sends them) is typed as it is. A field takes keys only while it is visible, enabled and was
 * painted in the last frames, so a field left behind by a closed dialog takes none.
 */
public class Input {
   /** Letters of the digit keys 0 to 9 in multi-tap, the digit last; '*' gives symbols. */
   private static final String[] KEY_CHARS = {" 0", ".,?!-@'1", "abc2", "def3", "ghi4", "jkl5", "mno6", "pqrs7", "tuv8", "wxyz9"};
   /**
    * The '*' key cycles through these in multi-tap, with '*' itself first.
    */
   private static final String STAR_CHARS = "*+/:;()=&";
   /**
    * Typing stops at 100 characters, but multi-tap can still change the last letter at that limit.
    */
   private static final int MAX_LENGTH = 100;
   /** The field that gets the keys, or null. */
   public static Input focus;
   public String text = "";
   /** 0 any text, 1 digits only. */
   public int mode;
   /** When set the text is drawn as '*', but for a letter still being multi-tapped. */
   public boolean password;
   boolean visible = true;
   boolean enabled = true;
   /** Key of the multi-tap in progress, or -1. */
   private int tapKey = -1;
   private int tapIndex;
   private long tapTime;
   /**
    * Starts far in the past, so a field that was never painted takes no keys.
    */
   private int paintedFrame = -100;

   /**
    * Gives a key press to the focused field. True when the field used it; the canvas then does
    * not handle the key.
    */
   public static boolean dispatch(int keyCode) {
      Input field = live();
      if(field == null) {
         return false;
      }
      // Layout 1 sends 432 for 'w', so it becomes 119 before it is typed.
      if(InputMode.layout == 1 && keyCode == 432) {
         keyCode = 119;
      }
      return field.handleKey(keyCode);
   }

   /**
    * A held key: the clear key goes on deleting, and a held digit key turns the letter being
    * multi-tapped into the digit itself.
    */
   public static void onRepeat(int keyCode) {
      Input field = live();
      if(field == null) {
         return;
      }
      if(isDelete(keyCode)) {
         field.deleteChar();
      } else if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9 && field.tapKey == keyCode && field.text.length() > 0) {
         field.text = field.text.substring(0, field.text.length() - 1) + (char)keyCode;
         // Ends the tap, so the next press starts a new letter.
         field.tapKey = -1;
      }
   }

   public void setText(String value) {
      this.text = value == null ? "" : value;
      // A new text ends any multi-tap, so the next press does not replace its last character.
      this.tapKey = -1;
   }

   /**
    * Shows the field and gives it the keys, or hides it and takes them away.
    */
   public void setVisible(boolean value) {
      this.visible = value;
      this.updateFocus();
   }

   public void setHidden(boolean value) {
      this.setVisible(!value);
   }

   /**
    * Lets the field be typed into (and gives it the keys, when it is shown), or not.
    */
   public void setEnabled(boolean value) {
      this.enabled = value;
      this.updateFocus();
   }

   /**
    * Types or deletes for one key code. True when the key was used.
    */
   public boolean handleKey(int keyCode) {
      // A disabled field returns false and leaves the key to the canvas.
      if(!this.enabled) {
         return false;
      }
      if(isDelete(keyCode)) {
         this.deleteChar();
         return true;
      }

      boolean qwerty = Platform.mode == 3;
      if(keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
         // The digit is typed as it is in digit mode, on a QWERTY keyboard, and with label index
         // 2.
         if(this.mode == 1 || qwerty || Platform.labelIndex == 2) {
            this.insert((char)keyCode);
         } else {
            this.multiTap(keyCode, KEY_CHARS[keyCode - Canvas.KEY_NUM0]);
         }
         return true;
      }
      // Digit mode takes no other key. Control codes and 127 are never typed, so they go on to the
      // canvas.
      if(this.mode == 1 || keyCode < 32 || keyCode == 127) {
         return false;
      }
      // '#' and '*' are special only on a keypad; a QWERTY keyboard types them.
      if(!qwerty && keyCode == Canvas.KEY_POUND) {
         // Cycles through Platform.labels, wraps to 0, and ends any multi-tap.
         Platform.labelIndex = (Platform.labelIndex + 1) % Platform.labels.length;
         this.tapKey = -1;
         return true;
      }
      if(!qwerty && keyCode == Canvas.KEY_STAR) {
         this.multiTap(keyCode, STAR_CHARS);
         return true;
      }
      this.insert((char)keyCode);
      return true;
   }

   /**
    * Draws the field as a white box at (x, y), width wide and Metrics.textHeight + 6 high, with a
    * blinking caret while it has the focus. The end of a long text stays in view. A field that
    * is drawn counts as on screen for dispatch.
    */
   public void paint(Graphics g, int x, int y, int width) {
      // Set before the visibility check; live() refuses a hidden field anyway.
      this.paintedFrame = GameCanvas.frameCount;
      if(!this.visible) {
         return;
      }

      int height = Metrics.textHeight + 6;
      // The caller's clip is saved because the text is clipped to the box, and it is restored at
      // the end.
      int clipX = g.getClipX();
      int clipY = g.getClipY();
      int clipWidth = g.getClipWidth();
      int clipHeight = g.getClipHeight();
      g.setColor(0xFFFFFF);
      g.fillRect(x, y, width, height);
      g.setColor(focus == this ? 0xFF9900 : 0x808080);
      g.drawRect(x, y, width - 1, height - 1);
      String shown = this.text;
      if(this.password) {
         // The last letter shows in clear only within the 1 s multi-tap window.
         boolean tapping = this.tapKey != -1 && System.currentTimeMillis() - this.tapTime < 1000L;
         StringBuffer mask = new StringBuffer();
         for(int i = 0; i < this.text.length(); ++i) {
            mask.append(tapping && i == this.text.length() - 1 ? this.text.charAt(i) : '*');
         }
         shown = mask.toString();
      }

      IconAction font = GameCanvas.iconSet2;
      int textWidth = font.getWidth(shown);
      // Shifts the text left by its overflow so that its end stays in view. 150 px of text in a
      // 100 px field shifts by 150 - 92 = 58.
      int shift = Math.max(0, textWidth - (width - 8));
      g.clipRect(x + 2, y, width - 4, height);
      font.drawText(g, shown, x + 3 - shift, y + 3, 0);
      // The caret is on for 5 frames and off for 5.
      if(focus == this && GameCanvas.frameCount / 5 % 2 == 0) {
         g.setColor(0);
         g.fillRect(x + 4 + textWidth - shift, y + 3, 1, height - 6);
      }
      g.setClip(clipX, clipY, clipWidth, clipHeight);
   }

   /** The focused field, if it can take keys now. */
   private static Input live() {
      Input field = focus;
      if(field == null || !field.visible || !field.enabled) {
         return null;
      }
      // The field must have been painted within the last 2 frames.
      int frames = GameCanvas.frameCount - field.paintedFrame;
      // frameCount goes from 10000 back to 0.
      if(frames < 0) {
         // Painted at 9999 and now at 1 gives 1 - 9999 + 10001 = 3 frames.
         frames += 10001;
      }
      return frames > 2 ? null : field;
   }

   private static boolean isDelete(int keyCode) {
      // -8 is the clear key, but fire on RIM devices.
      return keyCode == 8 || keyCode == -8 && !GameCanvas.isRimDevice;
   }

   private void updateFocus() {
      if(this.visible && this.enabled) {
         // The field made visible and enabled last takes the focus from any other.
         focus = this;
      } else if(focus == this) {
         // Hiding or disabling a field clears the focus only if that field had it.
         focus = null;
      }
   }

   private void deleteChar() {
      if(this.text.length() > 0) {
         this.text = this.text.substring(0, this.text.length() - 1);
      }
      this.tapKey = -1;
   }

   private void insert(char c) {
      this.tapKey = -1;
      if(this.text.length() < MAX_LENGTH) {
         this.text = this.text + c;
      }
   }

   /**
    * A press of the same key within a second replaces the last letter with the next one of the
    * key; otherwise the key's first letter is added. ABC mode types capitals.
    */
   private void multiTap(int keyCode, String chars) {
      long now = System.currentTimeMillis();
      // A repeat needs the same key within 1 s and a letter left to replace.
      boolean again = keyCode == this.tapKey && now - this.tapTime < 1000L && this.text.length() > 0;
      if(again) {
         // Wraps to the first letter after the last, so '2' gives a, b, c, 2, a.
         this.tapIndex = (this.tapIndex + 1) % chars.length();
         this.text = this.text.substring(0, this.text.length() - 1);
      } else {
         // No new letter is started at MAX_LENGTH.
         if(this.text.length() >= MAX_LENGTH) {
            return;
         }
         this.tapIndex = 0;
      }
      char c = chars.charAt(this.tapIndex);
      if(Platform.labelIndex == 1 && c >= 'a' && c <= 'z') {
         // ABC mode: 'a' to 'z' become capitals by subtracting 32, while digits and symbols stay
         // as they are.
         c = (char)(c - 32);
      }
      this.text = this.text + c;
      this.tapKey = keyCode;
      this.tapTime = now;
   }
}
