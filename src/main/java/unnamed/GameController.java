/*
 * Holds static flags shared across the game, each cleared by resetFlag for its command code, plus
 * standalone helpers. An instance is a menu action whose type picks an item key; executing it
 * sends that key for each matching entry in GameData.entries, lowers the matching stock count,
 * then runs ItemMenu command 6. The helpers sort a byte array, classify a sorted byte combination
 * by grouping values in fours, and fetch a URL body by HTTP GET.
 */
package unnamed;

import game.GameData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.ContentConnection;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.InputConnection;

public final class GameController implements Action {
    public static boolean busy;
    public static boolean waitingReply;
    public static boolean pendingLogin;

    public static boolean connected;

    public static boolean syncing;
    public static boolean timerActive;
    /**
     * Set by AutoPlayer's loop after a hop; clearing it ends that loop's wait early.
     */
    public static boolean pollingPaused;
    
    private int type;
    public static long lastTime;

    /**
     * Unknown codes are ignored; -64 also stamps Effects.startTime with the current time.
     */
    public static void resetFlag(int command) {
        switch (command) {
            case -64:
                timerActive = false;
                Effects.startTime = System.currentTimeMillis();
                return;
            case 62:
                busy = false;
                return;
            case 64:
                pendingLogin = false;
                return;
            case 66:
                waitingReply = false;
                return;
            case 71:
                syncing = false;
                return;
            case 73:
                connected = false;
                return;
            case 8:
                PlayerState.active = false;
                return;
        }
    }

    GameController(int type) { this.type = type; }


    public final void execute() {
        // A type outside 0 to 3 leaves val 0, so nothing is sent, yet ItemMenu command 6 still
        // runs.
        int val = 0;
        switch (type) {
            case 0:
                val = 2135;
                break;
            case 1:
                val = 2136;
                break;
            case 2:
                val = 448;
                break;
            case 3:
                val = 2396;
                break;
        }
        Vector entries = GameData.entries;
        // The command is sent once per entry with the key, so duplicate entries send it
        // repeatedly.
        for (int i=0; i<entries.size(); i++) {
            ListEntry entry = (ListEntry) entries.elementAt(i);
            if (val != 0 && entry.key == val) {
                ActionSender.getInstance().sendCommand(val, 1);
                if (type == 0) {
                    // Type 0 uses stockA first and reserveA only when stockA is empty; no count
                    // drops below zero.
                    if (PlayerState.stockA > 0) {
                        PlayerState.stockA--;
                    } else if (GameScreen2.reserveA > 0) {
                        GameScreen2.reserveA--;
                    }
                } else if (type == 1) {
                    if (PlayerState.stockB > 0) {
                        PlayerState.stockB--;
                    }
                }
            }
        }
        ItemMenu.getInstance().executeCommand(6, -1);
    }

    public static DataRecord createDataRecord() {
        return new DataRecord();
    }

    /**
     * Sorts in place ascending by signed value, swapping whenever a later element is smaller: {9,
     * 2, 5} becomes {2, 5, 9}.
     */
    public static void sortBytes(byte[] arr) {
        for (int i=0; i<arr.length-1; i++) {
            for (int j=i+1; j<arr.length; j++) {
                if (arr[i] > arr[j]) {
                    byte temp = arr[i];
                    arr[i] = arr[j];
                    arr[j] = temp;
                }
            }
        }
    }

    /**
     * Codes: 0 single, 2 pair, 3 triple, 6 four alike, 4 three consecutive pairs, 5 four, 1 a run
     * of three or more consecutive groups not ending at group 12, and -1 otherwise, including
     * empty input.
     */
    public static byte classifyPattern(byte[] arr) {
        // Integer division by 4 puts 8 to 11 in group 2; neighbour checks need ascending input
        // such as sortBytes gives.
        if (arr.length == 1) return 0;
        if (arr.length == 2) {
            if (arr[0]/4 == arr[1]/4) return 2;
        }
        if (arr.length == 3) {
            if (arr[0]/4 == arr[1]/4 && arr[1]/4 == arr[2]/4) return 3;
        }
        boolean isDoi = false;
        // Odd positions must match the left group, even ones rise by one: {12,13,17,18,20,23}
        // gives groups 3,3,4,4,5,5 and returns 4.
        if (arr.length == 6) {
            isDoi = true;
            for (int i=1; i<arr.length; i++) {
                if (i%2 == 1) {
                    if (arr[i-1]/4 != arr[i]/4) {
                        isDoi = false;
                        break;
                    }
                } else {
                    if (arr[i-1]/4 != arr[i]/4 - 1) {
                        isDoi = false;
                        break;
                    }
                }
            }
            if (isDoi) return 4;
        }
        if (arr.length == 8) {
            isDoi = true;
            for (int i=1; i<arr.length; i++) {
                if (i%2 == 1) {
                    if (arr[i-1]/4 != arr[i]/4) {
                        isDoi = false;
                        break;
                    }
                } else {
                    if (arr[i-1]/4 != arr[i]/4 - 1) {
                        isDoi = false;
                        break;
                    }
                }
            }
            if (isDoi) return 5;
        }
        if (arr.length == 4) {
            if (arr[0]/4 == arr[1]/4) {
                if (arr[1]/4 == arr[2]/4) {
                    if (arr[2]/4 == arr[3]/4) return 6;
                }
            }
        }
        boolean isSanh = true;
        if (arr.length >= 3) {
            for (int i=1; i<arr.length; i++) {
                if (arr[i-1]/4 != arr[i]/4 - 1) {
                    isSanh = false;
                    break;
                }
            }
            // A run reaching group 12 fails: {40,44,48} returns -1, {20,24,28} returns 1.
            if (isSanh && arr[arr.length-1]/4 == 12) isSanh = false;
            if (isSanh) return 1;
        }
        return -1;
    }

    /**
     * Returns the body decoded as UTF-8 for status 200, and null for other statuses or any
     * exception.
     */
    public static String fetchUrl(String urlStr) {
        InputStream is = null;
        HttpConnection conn = null;
        try {
            conn = (HttpConnection) Connector.open(urlStr);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Connection", "close");

            int respCode = conn.getResponseCode();
            if (respCode == HttpConnection.HTTP_OK) {
                is = ((InputConnection) conn).openInputStream();
                // A length of -1 means none was sent, which selects the byte-by-byte branch.
                int bodyLength = (int) ((ContentConnection) conn).getLength();
                String body = null;
                byte[] bodyBytes = null;
                if (bodyLength != -1) {
                    bodyBytes = new byte[bodyLength];
                    // a single read may deliver only part of the body
                    int offset = 0;
                    while (offset < bodyLength) {
                        int count = is.read(bodyBytes, offset, bodyLength - offset);
                        // If the stream ends early, the unread tail stays zero and is decoded too.
                        if (count < 0) break;
                        offset += count;
                    }
                    body = new String(bodyBytes, "UTF-8");
                } else {
                    // no length given (e.g. chunked): read up to the end of the stream
                    ByteArrayOutputStream bodyStream = new ByteArrayOutputStream();
                    int ch;
                    while ((ch = is.read()) != -1) {
                        bodyStream.write(ch);
                    }
                    body = new String(bodyStream.toByteArray(), "UTF-8");
                }
                is.close();
                return body;
            }
            return null;
        } catch (Exception err) {
            return null;
        } finally {
            // Stream and connection are closed on every path, again after the early close above;
            // close errors are ignored.
            if (is != null) {
                try { is.close(); } catch (IOException e) {}
            }
            if (conn != null) {
                try { conn.close(); } catch (IOException e) {}
            }
        }
    }
}
