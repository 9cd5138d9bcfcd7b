package unnamed;

import game.GameData;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * The login screen: the account name and password fields, the server choice and the login
 * button. Keys 2/8 move between them, the typing keys go to the field in focus, 4/6 change the
 * server (fire opens the server list), fire on the button or the left soft key logs in and the
 * right soft key asks to quit. start() begins the login with GameData.login: it connects, and
 * the connection sends the login (event 10). LoginScreen.instance names the same screen.
 */
public final class Session extends LoginScreen {
   /**
    * Record key of the account kept from the last successful login: name, '|', password.
    */
   static final String ACCOUNT_KEY = "account";
   /**
    * A login that has no answer after this long is given up.
    */
   private static final long LOGIN_TIMEOUT = 30000L;
   private static final String EXIT_LABEL = "Tho\u00e1t";
   private static final String NO_ANSWER = "M\u00e1y ch\u1ee7 kh\u00f4ng tr\u1ea3 l\u1eddi.";
   /**
    * Rows in order: 0 account, 1 password, SERVER_ROW, BUTTON_ROW. The focus, rowTop and the key
    * wrap all count on this order.
    */
   private static final int ROWS = 4;
   private static final int SERVER_ROW = 2;
   private static final int BUTTON_ROW = 3;
   public Input account;
   public Input password;
   /**
    * When the current login began, 0 when none is waiting.
    */
   public long startTime;
   private int focus;
   private int[] rowTop = new int[ROWS];
   private int rowHeight;

   /**
    * Created on the first call. LoginScreen.instance then holds this screen, so both names reach
    * one object.
    */
   public static Session getInstance() {
      if(instance == null) {
         instance = new Session();
      }

      return instance;
   }

   public Session() {
      this.account = new Input();
      this.password = new Input();
      this.password.password = true;
      this.leftItem = new MenuItem(UiStrings.loginLabel, 1);
      this.rightItem = new MenuItem(EXIT_LABEL, 2);
      String saved = Settings.load(ACCOUNT_KEY);
      if(saved != null) {
         // The text is split at the first separator: the name ends there and the password is the
         // rest, so the password may itself hold the separator. A record with an empty name (cut
         // 0) or no separator fills nothing.
         int cut = saved.indexOf(UiStrings.separators[1]);
         if(cut > 0) {
            GameData.login.savedUser = saved.substring(0, cut);
            GameData.login.savedPass = saved.substring(cut + 1);
            this.account.setText(GameData.login.savedUser);
            this.password.setText(GameData.login.savedPass);
         }
      }
   }

   /**
    * Takes the fields' account as the one to log in with.
    */
   public final void load() {
      // The fields are trimmed here, so a name of only spaces becomes empty and start() refuses
      // it.
      GameData.login.user = this.account.text.trim();
      GameData.login.pass = this.password.text.trim();
   }

   /**
    * Begins the login with GameData.login. An empty name or password is refused with a message;
    * nothing happens while a connection is open or opening.
    */
   public final void start() {
      if(GameData.login.user.equals("") || GameData.login.pass.equals("")) {
         this.startTime = 0L;
         GameCanvas.showAlert(UiStrings.missingCredentialsMessage);
         return;
      }

      SessionHolder holder = SessionHolder.getInstance();
      if(!holder.active && !holder.opening) {
         // login() has already set the time. Keeping it means the timeout counts from the button
         // press.
         if(this.startTime == 0L) {
            this.startTime = System.currentTimeMillis();
         }

         Dispatcher.resetState();
         GameCanvas.connectSocket();
      }
   }

   /**
    * Ends a login that is under way; a session already logged in is kept.
    */
   public final void stop() {
      SessionHolder holder = SessionHolder.getInstance();
      // Once inGame, the connection belongs to the game and is left open. Only a login that is
      // still opening or waiting is cut.
      if(!holder.inGame && (holder.active || holder.opening)) {
         NetClient.instance.release();
      }

      this.startTime = 0L;
   }

   public final void onEnter() {
      super.onEnter();
      // Back from the server list the focus stays on the server row.
      if(this.focus != SERVER_ROW) {
         // Focus lands on the first empty field, or on the button when both fields are filled.
         this.focus = this.account.text.length() == 0 ? 0 : (this.password.text.length() == 0 ? 1 : BUTTON_ROW);
      }

      this.applyFocus();
   }

   /**
    * Gives up a login that got no answer in time. The fields take no keys under a dialog.
    */
   public final void update() {
      SessionHolder holder = SessionHolder.getInstance();
      // For example, a login begun at 1000 ms is given up on the first update after 31000 ms. A
      // startTime of 0 means there is nothing to time.
      if(this.startTime != 0L && !holder.inGame && (holder.active || holder.opening)
            && System.currentTimeMillis() - this.startTime > LOGIN_TIMEOUT) {
         this.startTime = 0L;
         NetClient.instance.release();
         GameCanvas.showAlert(NO_ANSWER);
      }

      // Dropping the field focus keeps typed keys from reaching the form while a dialog is up.
      if(GameCanvas.modal != null || GameCanvas.popup != null) {
         if(Input.focus == this.account || Input.focus == this.password) {
            Input.focus = null;
         }
      }
   }

   /**
    * Keys 2/8 move the focus, 4/6 change the server, fire acts on the focused row; the soft
    * keys are read by the bar (onSelect).
    */
   public final void handleInput() {
      if(GameCanvas.consumeKey(2)) {
         // Adding ROWS - 1 instead of subtracting 1 keeps the value non-negative: from row 0, key
         // 2 gives (0 + 3) % 4 = 3, the button.
         this.focus = (this.focus + ROWS - 1) % ROWS;
      } else if(GameCanvas.consumeKey(8)) {
         this.focus = (this.focus + 1) % ROWS;
      }

      if(this.focus == SERVER_ROW) {
         if(GameCanvas.consumeKey(4)) {
            step(-1);
         } else if(GameCanvas.consumeKey(6)) {
            step(1);
         }
      }

      // Fire on a text field only moves on to the next row.
      if(GameCanvas.consumeKey(5)) {
         if(this.focus == BUTTON_ROW) {
            this.login();
         } else if(this.focus == SERVER_ROW) {
            MapScreen.getInstance().onEnter();
            // Returning skips applyFocus and the bar. It also leaves the focus on SERVER_ROW, so
            // onEnter keeps it there when the list closes.
            return;
         } else {
            ++this.focus;
         }
      } else if(GameCanvas.pointerUp && GameCanvas.pointerY < GameCanvas.screenHeight - barHeight()) {
         this.tap();
      }

      this.applyFocus();
      super.handleInput();
   }

   public final void onSelect(int command, int argument) {
      if(command == 1) {
         this.login();
      } else if(command == 2) {
         PromptScreen.getInstance().onEnter();
      }
   }

   /**
    * The focused text field takes the typed keys (Input.dispatch); no field does on the other
    * rows.
    */
   private void applyFocus() {
      if(this.focus == 0) {
         this.account.setVisible(true);
      } else if(this.focus == 1) {
         this.password.setVisible(true);
      } else if(Input.focus == this.account || Input.focus == this.password) {
         Input.focus = null;
      }
   }

   private void tap() {
      for(int row = 0; row < ROWS; ++row) {
         // Rows are hit-tested with the positions stored by the last paintHud. The height used is
         // that of the last row painted.
         if(GameCanvas.isPointerIn(0, this.rowTop[row], GameCanvas.screenWidth, this.rowHeight)) {
            if(row == BUTTON_ROW) {
               this.login();
            } else if(row == SERVER_ROW && this.focus == SERVER_ROW) {
               step(GameCanvas.pointerX < GameCanvas.centerX ? -1 : 1);
            }

            this.focus = row;
            // The tap is consumed so the bar does not act on it too.
            GameCanvas.pointerUp = false;
            return;
         }
      }
   }

   private void login() {
      this.load();
      GameCanvas.showChat(Strings.connectingMessage);
      // Each press restarts the timer, and start() keeps this value.
      this.startTime = System.currentTimeMillis();
      this.start();
   }

   public final void paintHud(Graphics g) {
      Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
      Font bold = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
      int width = GameCanvas.screenWidth;
      int left = 10;
      int boxWidth = width - 2 * left;
      int fieldHeight = Metrics.textHeight + 6;
      GameCanvas.resetClip(g);
      g.setColor(0xD6ECFF);
      g.fillRect(0, 0, width, GameCanvas.screenHeight);
      g.setColor(0x2E6DA4);
      g.fillRect(0, 0, width, bold.getHeight() + 8);
      g.setFont(bold);
      g.setColor(0xFFFFFF);
      g.drawString(UiStrings.loginLabel, width / 2, 4, Graphics.TOP | Graphics.HCENTER);
      int y = bold.getHeight() + 14;
      g.setFont(font);
      String[] labels = {Strings.nameLabel, Strings.passwordLabel, MapScreen.SERVER_LABEL};
      for(int row = 0; row < ROWS; ++row) {
         this.rowTop[row] = y;
         if(row < BUTTON_ROW) {
            g.setColor(0x1A1A1A);
            g.drawString(labels[row], left, y, Graphics.TOP | Graphics.LEFT);
            y += font.getHeight() + 2;
         } else {
            y += 4;
         }

         boolean focused = row == this.focus;
         if(row == 0) {
            this.account.paint(g, left, y, boxWidth);
         } else if(row == 1) {
            this.password.paint(g, left, y, boxWidth);
         } else {
            // Math.max(1, ...) shows server 1 while none is picked, as step() counts it.
            String text = row == SERVER_ROW ? "< " + MapScreen.SERVER_PREFIX + Math.max(1, MapScreen.getInstance().selectedIndex) + " >" : UiStrings.loginLabel;
            int boxLeft = row == SERVER_ROW ? left : width / 4;
            int boxRight = row == SERVER_ROW ? left + boxWidth : width * 3 / 4;
            g.setColor(row == BUTTON_ROW ? (focused ? 0xF5A623 : 0x2E6DA4) : 0xFFFFFF);
            g.fillRect(boxLeft, y, boxRight - boxLeft, fieldHeight);
            g.setColor(focused ? 0xFF9900 : 0x808080);
            g.drawRect(boxLeft, y, boxRight - boxLeft - 1, fieldHeight - 1);
            g.setColor(row == BUTTON_ROW ? 0xFFFFFF : 0x000000);
            g.drawString(text, width / 2, y + (fieldHeight - font.getHeight()) / 2, Graphics.TOP | Graphics.HCENTER);
         }

         y += fieldHeight + 6;
         // The row height covers the label, the box and the gap below it.
         this.rowHeight = y - this.rowTop[row];
      }

      MenuRenderer.paint(g, this.leftItem, this.rightItem, this.selectedItem);
   }

   /**
    * Height of the soft-key bar that MenuRenderer draws.
    */
   private static int barHeight() {
      return GameCanvas.textFont.getHeight() + 4;
   }

   /**
    * The next or previous server of the zone, in MapScreen's list (1 to the server count).
    */
   private static void step(int delta) {
      MapScreen servers = MapScreen.getInstance();
      int count = GameData.hosts[Settings.getInstance().indexes[4]][servers.zone].length;
      // The index is one-based and wraps both ways. With 5 servers, 5 + 1 gives (4 + 1 + 5) % 5 +
      // 1 = 1, and 1 - 1 gives (0 - 1 + 5) % 5 + 1 = 5. The added count keeps the left side
      // non-negative.
      servers.selectedIndex = (Math.max(1, servers.selectedIndex) - 1 + delta + count) % count + 1;
   }
}
