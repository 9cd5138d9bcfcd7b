package unnamed;

import game.GameData;

import java.io.InputStream;

import javax.microedition.io.Connection;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

/**
 * Watches incoming lines and acts only when enabled is true and the metadata contains "co.giao".
 * It counts lines that name the hero, fetches text for a question key and dispatches it, or saves
 * an answer under the last key seen.
 */
public final class VietTextLookup {
    static int englishCount, vietnameseCount;
    static boolean enabled = true;

    private static String accentSource = "đùúủũụừứửữựèéẻẽẹềếểễệòóỏõọồốổỗộờớởỡợàáảãạầấẩẫậằắẳẵặìíỉĩịưêôơâăỳýỷỹỵ";
    private static String accentTarget = "duuuuuuuuuueeeeeeeeeeoooooooooooooooaaaaaaaaaaaaaaaiiiiiueooaayyyyy";
    private static String lastKey = "avatarAV";
    
    /**
     * Percent-encodes the UTF-8 bytes, keeping only letters, digits and "-_.~" as they are. For
     * example, "đ" becomes bytes C4 91 and so "%C4%91", and a space becomes "%20".
     */
    private static String encodeParam(String value) throws java.io.UnsupportedEncodingException {
        String hex = "0123456789ABCDEF";
        byte[] bytes = value.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The mask is needed because Java bytes are signed. Without it, bytes of 0x80 and
            // above would be negative, and b >> 4 would index outside hex.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
                    || b == '-' || b == '_' || b == '.' || b == '~') {
                sb.append((char) b);
            } else {
                sb.append('%');
                sb.append(hex.charAt(b >> 4));
                sb.append(hex.charAt(b & 0x0F));
            }
        }
        return sb.toString();
    }
    
    /**
     * Returns null on a non-200 status or on any exception.
     */
    private static String fetchTranslation(String query) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            String url = "http://quiz.example/java/processing.php?query=" + encodeParam(query);
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            
            in = connection.openInputStream();
            StringBuffer sb = new StringBuffer();
            
            int ch;
            // Each byte becomes one char from 0 to 255. The next step turns the chars back into
            // bytes with the default encoding and then decodes them as UTF-8. This gives back the
            // sent text only if the default encoding maps those chars one-to-one onto bytes.
            while ((ch = in.read()) != -1) {
                sb.append((char) ch);
            }
            
            String rawResult = new String(sb.toString().getBytes(), "UTF-8");
            
            // Keeps what follows the five characters that start at the last '<'. With no '<',
            // start is -1 and the first four characters are dropped. If fewer than five characters
            // remain from that '<', substring throws and null is returned.
            int start = rawResult.lastIndexOf('<', rawResult.length());
            return restoreTones(rawResult.substring(start + 5));
        } catch (Exception e) {
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) {}
            try { if (connection != null) connection.close(); } catch (Exception e) {}
        }
    }
    
    private static String saveResponse(String query, String response) {
        HttpConnection connection = null;
        InputStream in = null;
        try {
            String url = "http://quiz.example/java/save.php?query=" + encodeParam(query) + "&response=" + encodeParam(response);
            connection = (HttpConnection) Connector.open(url);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            
            in = connection.openInputStream();
            StringBuffer sb = new StringBuffer();
            
            int ch;
            while ((ch = in.read()) != -1) {
                sb.append((char) ch);
            }
            
            String rawResult = new String(sb.toString().getBytes(), "UTF-8");
            
            // Keeps what follows the last '>' and the one character after it. With no '>', only
            // the first character is dropped. If that would run past the end, substring throws and
            // null is returned.
            int start = rawResult.lastIndexOf('>', rawResult.length());
            return restoreTones(rawResult.substring(start + 2));
        } catch (Exception e) {
            return null;
        } finally {
            try { if (in != null) in.close(); } catch (Exception e) {}
            try { if (connection != null) connection.close(); } catch (Exception e) {}
        }
    }
    
    // Lower-cases the text, strips spaces, '*' and ',' and removes Vietnamese diacritics.
    private static String normalizeText(String input) {
        // Lower-casing comes first because the accent table lists lower-case letters only. For
        // example, "đáp án" becomes "dapan", the key checked in processLine.
        String result = input.toLowerCase();
        
        while (result.indexOf(" ") != -1)
            result = result.substring(0, result.indexOf(" ")) + result.substring(result.indexOf(" ") + 1);
        
        while (result.indexOf("*") != -1)
            result = result.substring(0, result.indexOf("*")) + result.substring(result.indexOf("*") + 1);
        
        while (result.indexOf(",") != -1)
            result = result.substring(0, result.indexOf(",")) + result.substring(result.indexOf(",") + 1);
        
        // accentSource and accentTarget pair letters by position. String.replace swaps every copy
        // of the matched letter in one pass.
        for (int i = 0; i < result.length(); i++) {
            for (int j = 0; j < accentSource.length(); j++) {
                if (result.charAt(i) == accentSource.charAt(j)) {
                    result = result.replace(result.charAt(i), accentTarget.charAt(j));
                }
            }
        }
        
        return result;
    }
    
    /**
     * Entries pair by index with patterns, so "ắ" goes with "aws". Both arrays must keep the same
     * order and length.
     */
    private static String[] accentedCharacters = {
        "á", "à", "ả", "ã", "ạ", "ă", "ắ", "ằ", "ẳ", "ẵ", "ặ", "â", "ấ", "ầ", "ẩ", "ẫ", "ậ",
        "đ",
        "é", "è", "ẻ", "ẽ", "ẹ", "ê", "ế", "ề", "ể", "ễ", "ệ",
        "í", "ì", "ỉ", "ĩ", "ị",
        "ó", "ò", "ỏ", "õ", "ọ", "ô", "ố", "ồ", "ổ", "ỗ", "ộ", "ơ", "ớ", "ờ", "ở", "ỡ", "ợ",
        "ú", "ù", "ủ", "ũ", "ụ", "ư", "ứ", "ừ", "ử", "ữ", "ự",
        "ý", "ỳ", "ỷ", "ỹ", "ỵ",
        " "
    };
    
    private static String[] patterns = {
        "as", "af", "ar", "ax", "aj", "aw", "aws", "awf", "awr", "awx", "awj", "aa", "aas", "aaf", "aar", "aax", "aaj",
        "dd",
        "es", "ef", "er", "ex", "ej", "ee", "ees", "eef", "eer", "eex", "eej",
        "is", "if", "ir", "ix", "ij",
        "os", "of", "or", "ox", "oj", "oo", "oos", "oof", "oor", "oox", "ooj", "ow", "ows", "owf", "owr", "owx", "owj",
        "us", "uf", "ur", "ux", "uj", "uw", "uws", "uwf", "uwr", "uwx", "uwj",
        "ys", "yf", "yr", "yx", "yj",
        "$"
    };
    
    // Turns a few Telex key sequences back into accented letters.
    private static String restoreTones(String input) {
        // For example, "ddi" becomes "đi" and "coj" becomes "cọ".
        String result = input;
        result = replaceAll(result, "oof", "ồ");
        result = replaceAll(result, "ows", "ớ");
        result = replaceAll(result, "owf", "ờ");
        result = replaceAll(result, "dd", "đ");
        result = replaceAll(result, "oj", "ọ");
        result = replaceAll(result, "eer", "ể");
        result = replaceAll(result, "eex", "ễ");
        return result;
    }
    
    /**
     * Each pass searches again from the start. The pattern must therefore be non-empty and must
     * not occur inside the replacement, or the loop never ends.
     */
    private static String replaceAll(String source, String pattern, String replacement) {
        String result = source;
        while (result.indexOf(pattern) != -1) {
            result = result.substring(0, result.indexOf(pattern)) + replacement + result.substring(result.indexOf(pattern) + pattern.length());
        }
        return result;
    }
    
    /**
     * Any exception ends the call quietly. This includes a null result from saveResponse, an
     * all-space result, or text shorter than 10 characters where "..." is present.
     */
    static void processLine(String metadata, String text) {
        if (!enabled) return;
        
        try {
            if (metadata.indexOf("co.giao") != -1) {
                // A line is counted only when it contains the hero's name, ignoring case.
                if (metadata.indexOf("tieng.anh") != -1 && text.toLowerCase().indexOf(GameData.player.name.toLowerCase()) != -1) {
                    englishCount++;
                } else if (metadata.indexOf("tieng.viet") != -1 && text.toLowerCase().indexOf(GameData.player.name.toLowerCase()) != -1) {
                    vietnameseCount++;
                }
                
                String delimiter = " ";
                String lastToken = text;
                // Leaves the text after the final space, or the whole text if it has no space.
                while (lastToken.indexOf(delimiter) != -1) {
                    lastToken = lastToken.substring(lastToken.indexOf(delimiter) + 1);
                }
                
                String answer = normalizeText(lastToken);
                int questionPos = text.indexOf("-");
                int answerPos = normalizeText(text).indexOf("dapan");
                
                // The text before the first '-' becomes the key. lastKey keeps it for a later
                // answer line, and it persists between calls.
                if (questionPos != -1) {
                    lastKey = normalizeText(text.substring(0, questionPos));
                    ActionDispatcher.getInstance().dispatch(fetchTranslation(lastKey));
                }
                
                if (text.indexOf("...") != -1) {
                    lastKey = normalizeText(text.substring(0, 10));
                    ActionDispatcher.getInstance().dispatch(fetchTranslation(lastKey));
                }
                
                // Stores the last word of this line under the most recent key. Before any key is
                // seen, that key is the initial lastKey.
                if (answerPos != -1) {
                    String result = saveResponse(lastKey, answer);
                    while (result.charAt(0) == ' ') {
                        result = result.substring(1, result.length());
                    }
                    ActionDispatcher.getInstance().dispatch(result);
                }
            }
        } catch (Exception e) {
            return;
        }
    }
}
