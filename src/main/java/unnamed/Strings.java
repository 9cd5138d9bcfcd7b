/*
 * Holds the interface texts as public static fields that screens read directly; for example,
 * Session draws nameLabel and passwordLabel on its form, and ShopScreen uses backLabel,
 * selectLabel and sellerLabel for its soft keys. Every field stays null until the constructor
 * runs, so no screen may be built before it. Each construction assigns every field again from the
 * same literals, so a second construction leaves the texts unchanged but creates new arrays.
 */
package unnamed;

/**
 * The interface labels and messages. The constructor (run once from the GameCanvas constructor)
 * fills the static fields, like UiStrings.
 */
public final class Strings {
   // Dialog buttons: GameCanvas.showConfirm puts the action on agreeLabel and closes on
   // declineLabel; an alert closes on okLabel.
   public static String agreeLabel;
   public static String declineLabel;
   public static String okLabel;
   public static String yes;
   public static String no;
   /**
    * ShopScreen puts this on its left soft key, bound to a ResumeAction that returns to the map.
    */
   public static String backLabel;
   /**
    * ShopScreen's centre soft key, command 1, which opens the coins-or-gold confirm dialog for the
    * focused row.
    */
   public static String selectLabel;
   public static String closeLabel;
   public static String confirmPrefix;
   public static String questionPrefix;
   public static String quitConfirm;
   public static String deleteConfirm;
   public static String introText;
   /**
    * Session.login shows this with showChat just before start(), so it is on screen while the
    * socket opens or when an empty field makes start() refuse with an alert.
    */
   public static String connectingMessage;
   public static String waitMessage;
   public static String errorPrefix;
   public static String needCoinsMessage;
   public static String actionFailed;
   // Amounts: xu and l\u01b0\u1ee3ng, as in Hero's floating texts.
   public static String coinUnit;
   public static String unitFull;
   public static String unitMid;
   public static String unitSmall;
   public static String unitAbbrev;
   // Bag, shop and a selected player's actions
   public static String chestLabel;
   public static String useLabel;
   public static String moveLabel;
   /**
    * ShopScreen's right soft key, command 2, which runs an AuthorAction on the focused row's
    * seller.
    */
   public static String sellerLabel;
   public static String visitLabel;
   public static String markLabel;
   public static String targetLabel;
   // Account form
   public static String nameLabel;
   /**
    * Session.paintHud draws nameLabel and passwordLabel above rows 0 and 1 and
    * MapScreen.SERVER_LABEL above row 2; the button row gets no label.
    */
   public static String passwordLabel;
   // Rooms and card game
   public static String playLabel;
   public static String inviteLabel;
   public static String lobbyLabel;
   public static String settingsLabel;
   public static String winText;
   public static String loseText;
   public static String gameOverText;
   /**
    * roomNames and roomNamesAlt both get six entries, and their last two entries are the same
    * texts, so an index valid in one is valid in the other.
    */
   public static String[] roomNames;
   public static String[] roomNamesAlt;
   // Options and sound
   public static String soundLabel;
   public static String[] menuLabels;
   public static String mainMenuLabel;
   // Farm: the soft key of its menu, the way home, the actions on a building
   public static String menuLabel;
   public static String farmLabel;
   public static String feedLabel;
   public static String cureLabel;
   public static String sowLabel;
   public static String applyLabel;
   public static String countLabel;
   public static String noTarget;
   public static String noTargetMessage;
   public static String noMatchMessage;
   public static String noSellableItem;
   // Image folder of the banner art ("" for the resource root).
   public static String bannerName;
   // The world menu (ItemMenu): the main menu, the own menu and a player's.
   public static String refreshLabel;
   public static String emoteLabel;
   public static String actionLabel;
   public static String personalLabel;
   public static String diaryLabel;
   public static String infoLabel;
   public static String friendsLabel;
   public static String outfitLabel;
   public static String bagLabel;
   public static String assetsLabel;
   public static String messageLabel;
   public static String followLabel;
   public static String viewInfoLabel;
   public static String giftLabel;
   public static String detailsQuestion;

   public Strings() {
      agreeLabel = "\u0110\u1ed3ng \u00fd";
      declineLabel = "Kh\u00f4ng";
      okLabel = "OK";
      yes = "C\u00f3";
      // no is the same text as declineLabel, but it is a separate field, so changing one does not
      // change the other.
      no = "Kh\u00f4ng";
      backLabel = "Tr\u1edf v\u1ec1";
      selectLabel = "Ch\u1ecdn";
      closeLabel = "\u0110\u00f3ng";
      confirmPrefix = "B\u1ea1n c\u00f3 mu\u1ed1n tr\u1ea3";
      questionPrefix = "B\u1ea1n mu\u1ed1n tr\u1ea3 b\u1eb1ng:";
      quitConfirm = "B\u1ea1n c\u00f3 mu\u1ed1n tho\u00e1t kh\u00f4ng?";
      deleteConfirm = "B\u1ea1n c\u00f3 ch\u1eafc mu\u1ed1n xo\u00e1?";
      introText = "\u0110ang t\u1ea3i...";
      connectingMessage = "\u0110ang k\u1ebft n\u1ed1i...";
      waitMessage = "Xin ch\u1edd...";
      errorPrefix = "L\u1ed7i";
      // Starts with a colon and a space, so it reads as a continuation when it is appended to
      // another text rather than shown alone.
      needCoinsMessage = ": b\u1ea1n c\u1ea7n c\u00f3 h\u01a1n 3000 xu";
      actionFailed = "Kh\u00f4ng th\u1ef1c hi\u1ec7n \u0111\u01b0\u1ee3c.";
      // Unlike unitFull, this starts with a space, so it can be appended straight after a number
      // without adding a separator.
      coinUnit = " xu";
      unitFull = "xu";
      unitMid = "l\u01b0\u1ee3ng";
      unitSmall = "\u0111i\u1ec3m";
      unitAbbrev = "x";
      chestLabel = "R\u01b0\u01a1ng \u0111\u1ed3";
      useLabel = "D\u00f9ng";
      moveLabel = "Chuy\u1ec3n";
      sellerLabel = "Ng\u01b0\u1eddi b\u00e1n";
      visitLabel = "\u0110\u1ebfn ch\u1ed7";
      markLabel = "\u0110\u00e1nh d\u1ea5u";
      targetLabel = "Nh\u1eafm";
      nameLabel = "T\u00ean t\u00e0i kho\u1ea3n";
      passwordLabel = "M\u1eadt kh\u1ea9u";
      playLabel = "Ch\u01a1i";
      inviteLabel = "M\u1eddi";
      lobbyLabel = "S\u1ea3nh";
      settingsLabel = "C\u00e0i \u0111\u1eb7t";
      winText = "Th\u1eafng";
      loseText = "Thua";
      gameOverText = "H\u1ebft v\u00e1n";
      roomNames = new String[]{"S\u01a1 c\u1ea5p", "Trung c\u1ea5p", "Cao c\u1ea5p", "\u0110\u1ea1i gia", "T\u1ef1 do", "B\u1ea1n b\u00e8"};
      roomNamesAlt = new String[]{"B\u00ecnh d\u00e2n", "Th\u01b0\u1eddng", "VIP", "Si\u00eau VIP", "T\u1ef1 do", "B\u1ea1n b\u00e8"};
      soundLabel = "\u00c2m thanh";
      menuLabels = new String[]{"T\u1eaft", "B\u1eadt", "\u1ea8n"};
      mainMenuLabel = "Menu ch\u00ednh";
      menuLabel = "Menu";
      farmLabel = "N\u00f4ng tr\u1ea1i";
      feedLabel = "Cho \u0103n";
      cureLabel = "Ch\u1eefa b\u1ec7nh";
      sowLabel = "Gieo h\u1ea1t";
      applyLabel = "X\u00e2y th\u00eam";
      // Ends with a colon and a space, so the amount is appended directly after it.
      countLabel = "S\u1ed1 l\u01b0\u1ee3ng: ";
      noTarget = "Kh\u00f4ng c\u00f3 \u00f4 n\u00e0o \u0111\u1ec3 l\u00e0m.";
      noTargetMessage = "Kh\u00f4ng t\u00ecm th\u1ea5y \u00f4 ph\u00f9 h\u1ee3p.";
      noMatchMessage = "Kh\u00f4ng c\u00f3 h\u1ea1t gi\u1ed1ng ph\u00f9 h\u1ee3p.";
      noSellableItem = "Kh\u00f4ng c\u00f3 g\u00ec \u0111\u1ec3 b\u00e1n.";
      // Empty here, so banner images are looked up at the resource root rather than in a folder of
      // their own.
      bannerName = "";
      refreshLabel = "L\u00e0m m\u1edbi";
      emoteLabel = "Bi\u1ec3u c\u1ea3m";
      actionLabel = "H\u00e0nh \u0111\u1ed9ng";
      personalLabel = "C\u00e1 nh\u00e2n";
      diaryLabel = "Nh\u1eadt k\u00fd";
      infoLabel = "Th\u00f4ng tin";
      friendsLabel = "B\u1ea1n b\u00e8";
      outfitLabel = "H\u00e0nh trang";
      bagLabel = "T\u00fai \u0111\u1ed3";
      assetsLabel = "T\u00e0i s\u1ea3n";
      messageLabel = "Nh\u1eafn tin";
      followLabel = "\u0110i theo";
      viewInfoLabel = "Xem th\u00f4ng tin";
      giftLabel = "T\u1eb7ng qu\u00e0";
      detailsQuestion = "B\u1ea1n c\u00f3 mu\u1ed1n xem chi ti\u1ebft?";
   }
}
