/*
 * Holds the program's user-interface text and setting keys as public static fields that other
 * classes read directly, plus two string helpers. Every field except version stays null until the
 * constructor runs, and initialize runs it by creating a throwaway instance. Array fields are
 * addressed by position, so callers depend on each entry's index; for example, SpeedOption reads
 * speedOptions[1] and settingKeys[3]. split and replace are plain scanners built on indexOf, and
 * toOnOff picks one of two fixed labels.
 */
package unnamed;

import java.util.Vector;

public final class UiStrings {

    public static String advancedLabel;
    public static String backLabel;
    public static String[] autoChatOptions;
    public static String[] autoClickOptions;
    public static String accountSavedMessage;
    public static String[] chestRewardMessages;
    public static String[] autoDiscardOptions;
    public static String[] autoKissOptions;
    public static String[] autoPlayOptions;
    public static String[] autoReplyOptions;
    public static String autoRescueLabel;
    public static String autoTranslateLabel;
    public static String blockChatLabel;
    /**
     * SequenceThread appends this after errorPrefix and needCoinsMessage to build its low-balance
     * alert, so it begins with a space that separates it from the preceding text.
     */
    public static String buyTicketSuffix;
    public static String cancelLabel;
    public static String careDoneMessage;
    public static String cannotBuySeedMessage;
    public static String changeMapLabel;
    public static String changeZoneLabel;
    public static String[] chatCommandHelpItems;
    public static String charsetName;
    public static String chatBlockedMessage;
    public static String chatUnblockedMessage;
    public static String chestFullMessage;
    public static String clearListLabel;
    public static String[] diamondPurchaseMessages;
    public static String deleteLabel;
    public static String editAccountLabel;
    public static String editLabel;
    public static String emptyListMessage;
    public static String[] eventSupportItems;
    public static String[] farmMenuItems;
    public static String farmOtherNotAllowedMessage;
    public static String[] fishingMessages;
    public static String[] fishingZones;
    public static String loginLabel;
    public static String[] mapCategories;
    public static String missingCredentialsMessage;
    public static String noTaskMessage;
    public static String npcInAreaMessage;
    public static String[] npcKeys;
    public static String npcListLabel;
    public static String npcExistsMessage;
    public static String[] parkZones;
    public static String privacyLabel;
    public static String[] removeItemOptions;
    public static String reloginPrefix;
    public static String saveLabel;
    public static String settingsLabel;
    /**
     * Shown by SpeedApplyAction after it stores a new speed.
     */
    public static String settingsSavedMessage;
    /**
     * Entries in order are newline, pipe, comma and colon, each a single-character delimiter
     * suitable for split.
     */
    public static String[] separators;
    public static String showInfoLabel;
    public static String slowSpinLabel;
    public static String[] smartAutoOptions;
    public static String spinCountLabel;
    /**
     * Index 1 is the prompt that SpeedOption shows in its input dialog.
     */
    public static String[] speedOptions;
    public static String[] inviteBlockOptions;
    public static String switchAccountLabel;
    public static String stopSpinLabel;
    /**
     * Keys under which Settings loads and saves values; index 3 is the speed key used by both
     * SpeedOption and SpeedApplyAction.
     */
    public static String[] settingKeys;
    public static String[] sellOptions;
    public static String[] sellAnimalOptions;
    public static String addAccountLabel;

    /**
     * The only field given a value in its declaration, so it can be read before initialize; every
     * other field here is null until the constructor runs.
     */
    public static String version = "2.6.3";
    public static String addCurrentAccountLabel;
    public static String addLabel;
    public static String addNpcPrefix;
    public static String errorMessage;
    public static String[] unikeyOptions;
    public static String utilitiesLabel;
    public static String warningTitle;
    public static String accountExistsMessage;
    public static String logoutLabel;
    public static String unblockLabel;

    /**
     * Assigns every table afresh each time it runs. A second instance therefore replaces all
     * arrays with new ones and resets any field another class has changed, while references taken
     * earlier keep pointing to the old arrays.
     */
    public UiStrings() {
        advancedLabel = "N\u00e2ng cao";
        settingsLabel = "C\u00e0i \u0111\u1eb7t";
        chestFullMessage = "R\u01b0\u01a1ng \u0111\u00e3 \u0111\u1ea7y";
        slowSpinLabel = "Quay t\u1eeb t\u1eeb";
        npcInAreaMessage = "NPC \u0111ang \u1edf trong khu v\u1ef1c hi\u1ec7n t\u1ea1i";
        autoPlayOptions = new String[]{"Auto ch\u01a1i: ", "B\u00e1n \u0111\u00e1", "R\u01b0\u01a1ng \u0111\u1ed3", "Auto chat",
                "C\u00e0i \u0111\u1eb7t auto"};
        reloginPrefix = "Chu\u1ea9n b\u1ecb \u0111\u0103ng nh\u1eadp l\u1ea1i sau ";
        spinCountLabel = "S\u1ed1 l\u1ea7n quay: ";
        autoDiscardOptions = new String[]{"T\u1ef1 b\u1ecf KCX: ", "T\u1ef1 b\u1ecf NHB: "};
        noTaskMessage = "Kh\u00f4ng c\u00f3 vi\u1ec7c g\u00ec l\u00e0m.";
        chestRewardMessages = new String[]{"c\u1ee7a b\u1ea1n \u0111\u00e3 \u0111\u1ea7y",
                "nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t kim c\u01b0\u01a1ng xanh",
                "nh\u1eadn \u0111\u01b0\u1ee3c m\u1ed9t ng\u1ecdc huy\u1ec1n b\u00ed"};
        farmMenuItems = new String[]{"Ch\u0103m s\u00f3c smart", "C\u00e2y tr\u1ed3ng", "V\u1eadt nu\u00f4i",
                "C\u1eeda h\u00e0ng", "Nh\u00e0 b\u1ebfp"};
        farmOtherNotAllowedMessage = "Kh\u00f4ng th\u1ec3 s\u1eed d\u1ee5ng ch\u1ee9c n\u0103ng n\u00e0y t\u1ea1i n\u00f4ng tr\u1ea1i c\u1ee7a ng\u01b0\u1eddi kh\u00e1c.";
        careDoneMessage = "\u0110\u00e3 ch\u0103m s\u00f3c xong.";
        smartAutoOptions = new String[]{"Smart auto", "B\u1eadt", "T\u1eaft", "C\u00e0i \u0111\u1eb7t",
                "Th\u1eddi gian v\u1ec1 farm", "B\u00e1o danh h\u1eb1ng ng\u00e0y: ",
                "Thu tim nh\u00e0 \u0111\u00f4i: ", "Th\u1eddi gian v\u1ec1 farm (ph\u00fat)"};
        changeMapLabel = "Chuy\u1ec3n map";
        changeZoneLabel = "Chuy\u1ec3n khu";
        eventSupportItems = new String[]{"Event Support"};
        parkZones = new String[]{"B\u1ebfn xe c\u00f4ng vi\u00ean", "Khu m\u1eb7t tr\u1eddi", "Khu th\u00fa nu\u00f4i",
                "Khu ti\u1ec7c c\u01b0\u1edbi", "Khu clan", "Khu c\u00f4 gi\u00e1o", "Khu h\u1ed3 n\u01b0\u1edbc",
                "Khu \u0103n xin tr\u00e1i", "Khu \u0103n xin ph\u1ea3i", "Khu saitama",
                "Khu b\u00ean ph\u1ea3i m\u1eb7t tr\u1eddi"};
        fishingZones = new String[]{"Khu mua m\u1ed3i", "Khu c\u00e1 r\u00f4", "Khu c\u00e1 l\u00f3c", "Khu c\u00e1 m\u1eadp"};
        mapCategories = new String[]{"C\u00f4ng vi\u00ean", "Khu sinh th\u00e1i", "Khu mua s\u1eafm", "Khu gi\u1ea3i tr\u00ed",
                "Khu ngo\u1ea1i \u00f4"};
        logoutLabel = "\u0110\u0103ng xu\u1ea5t";
        autoKissOptions = new String[]{"Auto h\u00f4n",
                "\u0110\u1ec3 d\u00f9ng auto h\u00f4n, b\u1ea1n c\u1ea7n ch\u1ec9 v\u00e0o ng\u01b0\u1eddi \u0111\u00f3 tr\u01b0\u1edbc",
                "\u0110\u00e3 b\u1eadt auto h\u00f4n", "\u0110\u00e3 t\u1eaft auto h\u00f4n"};
        cannotBuySeedMessage = "Kh\u00f4ng th\u1ec3 mua h\u1ea1t gi\u1ed1ng.";
        errorMessage = "C\u00f3 l\u1ed7i x\u1ea3y ra.";
        sellOptions = new String[]{"B\u00e1n c\u00e1", "B\u00e1n g\u00e0", "B\u00e1n v\u1ecbt", "B\u00e1n b\u00f2",
                "B\u00e1n heo", "B\u00e1n c\u1eebu", "B\u00e1n tr\u00e2u", "B\u00e1n h\u1ebft", "B\u00e1n r\u00f9a"};
        sellAnimalOptions = new String[]{"B\u00e1n v\u1eadt nu\u00f4i", "Thu n\u00f4ng ph\u1ea9m"};
        stopSpinLabel = "D\u1eebng quay";
        unikeyOptions = new String[]{"Unikey: ", "Th\u01b0\u1eddng", "Telex", "VNI"};
        autoTranslateLabel = "Auto anh - vi\u1ec7t: ";
        autoReplyOptions = new String[]{"Auto tr\u1ea3 l\u1eddi: ", "Tr\u00f2 ch\u01a1i b\u1eaft \u0111\u1ea7u", "/DataVQBD"};
        charsetName = "UTF-8";
        separators = new String[]{"\n", "|", ",", ":"};
        autoRescueLabel = "T\u1ef1 \u0111\u1ed9ng c\u1ee9u n\u1eef ho\u00e0ng";
        buyTicketSuffix = " \u0111\u1ec3 mua v\u00e9 v\u00e0o ai c\u1eadp.";
        npcKeys = new String[]{"lai.buon", "pharaoh", "nu.hoang", "tho.kim.hoan"};
        switchAccountLabel = "Chuy\u1ec3n TK";
        addAccountLabel = "Th\u00eam t\u00e0i kho\u1ea3n";
        addCurrentAccountLabel = "Th\u00eam TK hi\u1ec7n t\u1ea1i";
        emptyListMessage = "Danh s\u00e1ch tr\u1ed1ng.";
        editAccountLabel = "S\u1eeda t\u00e0i kho\u1ea3n";
        warningTitle = "C\u1ea3nh b\u00e1o";
        accountExistsMessage = "T\u00e0i kho\u1ea3n \u0111\u00e3 t\u1ed3n t\u1ea1i.";
        accountSavedMessage = "\u0110\u00e3 l\u01b0u t\u00e0i kho\u1ea3n th\u00e0nh c\u00f4ng.";
        missingCredentialsMessage = "B\u1ea1n ch\u01b0a nh\u1eadp t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt kh\u1ea9u.";
        loginLabel = "\u0110\u0103ng nh\u1eadp";
        backLabel = "Quay l\u1ea1i";
        cancelLabel = "Hu\u1ef7";
        addLabel = "Th\u00eam";
        editLabel = "S\u1eeda";
        deleteLabel = "Xo\u00e1";
        saveLabel = "L\u01b0u";
        npcListLabel = "Danh s\u00e1ch NPC";
        // These keys are storage names. Renaming one makes Settings.load look under the new key,
        // so a value saved under the old key is no longer found; for speed, that means the default
        // 50 applies.
        settingKeys = new String[]{"listacc", "listnpc", "autoclick", "speed"};
        String[] confirmPrompts = {"B\u1ecf v\u00e0o r\u01b0\u01a1ng ?", "S\u1eed d\u1ee5ng v\u1eadt ph\u1ea9m n\u00e0y ?",
                "B\u1ecf v\u00e0o gi\u1ecf ? ", "B\u1ecf v\u00e0o r\u01b0\u01a1ng ?",
                "Lo\u1ea1i b\u1ecf kh\u1ecfi r\u01b0\u01a1ng gh\u00e9p?"};
        npcExistsMessage = "\u0110\u00e3 c\u00f3 NPC n\u00e0y trong danh s\u00e1ch.";
        addNpcPrefix = "Th\u00eam NPC ";
        clearListLabel = "Xo\u00e1 h\u1ebft danh s\u00e1ch";
        autoClickOptions = new String[]{"Auto click", "C\u00e0i \u0111\u1eb7t", "\u0110\u00e3 k\u00edch ho\u1ea1t auto click",
                "Auto click \u0111\u00e3 d\u1eebng l\u1ea1i", "B\u1ea1n ch\u01b0a c\u00e0i \u0111\u1eb7t auto click",
                "M\u00e3 ph\u00edm", "Ph\u00edm kh\u1edfi \u0111\u1ed9ng", "Qu\u1ea3ng ngh\u1ec9 (milis gi\u00e2y)",
                "HDSD: Tham kh\u1ea3o Google v\u1ec1 c\u00e1ch d\u00f9ng auto click\n", "Nguy\u1ec5n V\u0103n An",
                "M\u00e3 ph\u00edm kh\u00f4ng h\u1ee3p l\u1ec7",
                "Ph\u00edm kh\u1edfi \u0111\u1ed9ng ph\u1ea3i l\u00e0 m\u1ed9t s\u1ed1", "35", "", "200"};
        settingsSavedMessage = "\u0110\u00e3 l\u01b0u c\u00e0i \u0111\u1eb7t";
        blockChatLabel = "Ch\u1eb7n chat";
        unblockLabel = "B\u1ecf ch\u1eb7n";
        chatBlockedMessage = "\u0110\u00e3 ch\u1eb7n chat ";
        chatUnblockedMessage = "\u0110\u00e3 b\u1ecf ch\u1eb7n chat ";
        speedOptions = new String[]{"T\u1ed1c \u0111\u1ed9",
                "Nh\u1eadp v\u00e0o t\u1ed1c \u0111\u1ed9\nS\u1ed1 c\u00e0ng nh\u1ecf t\u1ed1c \u0111\u1ed9 c\u00e0ng nhanh"};
        inviteBlockOptions = new String[]{"m\u1eddi b\u1ea1n ch\u01a1i o\u1eb3n t\u00f9 x\u00ec",
                "Ch\u1eb7n m\u1eddi o\u1eb3n t\u00f9 x\u00ec: ", "Ch\u1eb7n th\u00f4ng b\u00e1o tr\u1eafng: "};
        utilitiesLabel = "Ti\u1ec7n \u00edch";
        privacyLabel = "Quy\u1ec1n Ri\u00eang T\u01b0";
        chatCommandHelpItems = new String[]{"Danh s\u00e1ch l\u1ec7nh chat",
                "L\u1ec7nh chuy\u1ec3n khu:\nk + s\u1ed1 khu VD: k1,k2,k3\n\n\nL\u1ec7nh chuy\u1ec3n map:\nm + s\u1ed1 map VD: m1,m2,m3\n\n\nRotate Command: \nr + m\u00e3 rotate VD: r25"};
        showInfoLabel = "Hi\u1ec7n th\u00f4ng tin: ";
        fishingMessages = new String[]{"S\u1ed1 c\u00e1 c\u00e2u \u0111\u01b0\u1ee3c: ",
                "ph\u1ea3i c\u00f3 m\u1ed3i c\u00e2u \u0111\u1ec3 \u0111i c\u00e2u",
                "\u0111\u00e3 \u0111\u1ea7y, b\u1ea1n kh\u00f4ng th\u1ec3 mua th\u00eam",
                "L\u1ed7i: C\u00f3 d\u1ea5u hi\u1ec7u lag", "\u00edt nh\u1ea5t m\u1ed9t ch\u1ed7 trong r\u01b0\u01a1ng",
                "S\u1ed1 kim c\u01b0\u01a1ng: ", "T\u1ef1 b\u1ecf kim c\u01b0\u01a1ng: ",
                "\u0110\u00f3ng b\u0103ng m\u0169i t\u00ean: "};
        removeItemOptions = new String[]{"B\u1ecf h\u1ebft KCX", "B\u1ecf h\u1ebft NHB", "B\u1ecf h\u1ebft m\u1ed3i",
                "B\u1ecf h\u1ebft b\u1ed9t magic"};
        autoChatOptions = new String[]{"Auto chat", "C\u00e0i \u0111\u1eb7t n\u1ed9i dung", "Qu\u1ea3ng ngh\u1ec9", "gi\u00e2y",
                "H\u01b0\u1edbng d\u1eabn s\u1eed d\u1ee5ng",
                "N\u1ed9i dung \u0111\u01b0\u1ee3c c\u00e1ch nhau b\u1edfi k\u00fd t\u1ef1 /n\nVD: Nguy\u1ec5n V\u0103n An/nSampleTeam/nAvatar/nSampleStudio"};
        diamondPurchaseMessages = new String[]{"B\u1ea1n c\u00f3 mu\u1ed1n mua 1 vi\u00ean kim c\u01b0\u01a1ng hy v\u1ecdng v\u1edbi gi\u00e1 3000 xu?",
                "B\u1ea1n c\u00f3 mu\u1ed1n mua 1 vi\u00ean kim c\u01b0\u01a1ng t\u00edm v\u1edbi gi\u00e1 9000 xu?",
                "Qu\u00e1 tr\u00ecnh b\u00e1n \u0111\u00e1 \u0111ang di\u1ec5n ra. B\u1ea5m OK \u0111\u1ec3 k\u1ebft th\u00fac qu\u00e1 tr\u00ecnh b\u00e1n \u0111\u00e1",
                "ch\u1ec9 c\u00f3 th\u1ec3 th\u1ef1c hi\u1ec7n t\u1eeb khu"};
    }

    /**
     * Splits s at every delimiter. If one is not already at the end, it is appended so the
     * last piece is still emitted, and a trailing delimiter adds no empty element. Adjacent
     * delimiters give empty strings: "a,,b" with "," gives ["a", "", "b"], and "a,b," gives ["a",
     * "b"].
     */
    public static String[] split(String s, String delimiter) {
        Vector vector = new Vector();
        // A null s or delimiter throws NullPointerException here. Example: "" with "," becomes ","
        // and yields one empty string; "," alone is left as is and also yields one empty string.
        if (!s.endsWith(delimiter)) {
            s = (new StringBuffer()).append(s).append(delimiter).toString();
        }
        int i = 0;
        // j marks the start of the next delimiter and i the start of the current piece; the loop
        // ends once no delimiter remains at or after i.
        int j = s.indexOf(delimiter);
        while (j != -1) {
            vector.addElement(s.substring(i, j));
            // Skipping the whole delimiter length lets multi-character delimiters work. For
            // example, "a::b" with "::" becomes "a::b::", giving "a" as i moves from 0 to 3, then
            // "b" as i moves to 6.
            i = j + delimiter.length();
            j = s.indexOf(delimiter, i);
        }
        // Copied into a String array because the Vector holds Object elements; the array length
        // equals the number of pieces found.
        String[] result = new String[vector.size()];
        vector.copyInto(result);
        return result;
    }

    /**
     * Replaces each non-overlapping target in s with replacement, scanning left to right. For
     * example, replace("aaa", "aa", "b") gives "ba". With no match, the result has the same
     * content as s.
     */
    public static String replace(String s, String target, String replacement) {
        int i = 0;
        StringBuffer sb = new StringBuffer();
        // With no occurrence the loop is skipped, and the final tail step appends the whole of s.
        int j = s.indexOf(target, i);
        while (j != -1) {
            // Copies the unmatched text between the end of the previous match, or the start of s,
            // and this match.
            sb.append(s.substring(i, j));
            sb.append(replacement);
            // Resume after the matched text, so a replacement that itself contains target is never
            // matched again.
            i = j + target.length();
            j = s.indexOf(target, i);
        }
        // Appends the text after the last match. Example: replace("a-b-c", "-", "+") copies "a",
        // "+", "b", "+", then this tail "c", giving "a+b+c".
        sb.append(s.substring(i));
        return sb.toString();
    }

    /**
     * Returns one of two fixed labels, chosen by flag. Unlike the constructor's escaped text,
     * these literals are raw non-ASCII characters, so they compile as intended only when the
     * compiler reads the source in the encoding it was saved in.
     */
    public static String toOnOff(boolean flag) {
        if (flag) {
            return "Bật";
        } else {
            return "Tắt";
        }
    }

    /**
     * Must run before any field other than version is read; calling it again rebuilds every table
     * as the constructor describes.
     */
    public static void initialize() {     
        new UiStrings();    // Fills the string tables
    }
}
