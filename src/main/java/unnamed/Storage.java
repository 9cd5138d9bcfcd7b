package unnamed;

import javax.microedition.rms.RecordStore;

/**
 * Text kept on the phone: each key is a record store of its own holding one record, the text in
 * UTF-8.
 */
public class Storage {

   /**
    * Returns null when nothing was written under the key.
    */
   public static String read(String key) {
      RecordStore store = null;
      try {
         // With false, a store that was never written throws, and the catch turns that into null.
         store = RecordStore.openRecordStore(key, false);
         if(store.getNumRecords() > 0) {
            // Record 1 is the first record added to a new store, which is the one write() adds.
            byte[] data = store.getRecord(1);
            // An empty record comes back as null and reads as an empty text, not as missing.
            return data == null ? "" : new String(data, "UTF-8");
         }
      } catch (Exception e) {
         // No such store yet.
      } finally {
         // Runs on every path, the return included.
         close(store);
      }

      return null;
   }

   public static void write(String key, String value) {
      RecordStore store = null;
      try {
         byte[] data = value.getBytes("UTF-8");
         store = RecordStore.openRecordStore(key, true);
         if(store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }
      } catch (Exception e) {
         // A failed write is only printed, and the caller is not told.
         e.printStackTrace();
      } finally {
         close(store);
      }
   }

   private static void close(RecordStore store) {
      if(store != null) {
         try {
            store.closeRecordStore();
         } catch (Exception e) {
         }
      }
   }
}
