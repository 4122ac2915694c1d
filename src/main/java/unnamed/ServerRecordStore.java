/*
 * Uses the same "#key#value" record scheme as Storage, in the "moonglabsadsserver" store. Here
 * load returns "" both for a missing key and for a record-store error, so callers can't tell them
 * apart. save returns "" on success or the exception message.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ServerRecordStore {
  private static String storeName = "moonglabsadsserver";
  private static RecordStore store;

  public static String load(String key) {
    String data = "";

    try {
      store = RecordStore.openRecordStore(storeName, true);

      // The last record containing "#key#" wins, and its value runs to the end of that record; IDs
      // are walked 1 to the record count.
      for (int i = 1; i <= store.getNumRecords(); i++) {
        String keyName = "#" + key + "#";
        byte[] b = store.getRecord(i);
        String entry = new String(b);

        if (entry.indexOf(keyName) >= 0) {
          data = entry.substring(entry.indexOf(keyName) + keyName.length());
        }
      }

      store.closeRecordStore();

      return data;
    } catch (RecordStoreException e) {
      return "";
    }
  }

  public static String save(String key, String value) {
    String data = "";

    try {
      store = RecordStore.openRecordStore(storeName, true);

      for (int i = 1; i <= store.getNumRecords(); i++) {
        String keyName = "#" + key + "#";
        byte[] b = store.getRecord(i);
        String entry = new String(b);

        if (entry.indexOf(keyName) >= 0) {
          data = "#" + key + "#" + value;
          store.setRecord(i, data.getBytes(), 0, data.getBytes().length);
        }
      }

      store.closeRecordStore();

      // Only an unmatched key leaves data as the initial empty literal, which triggers the append.
      if (data == "") {
        return addRecord(key, value);
      }

      return "";
    } catch (RecordStoreException e) {
      return e.getMessage();
    }
  }

  /**
   * Reopens the store because save has already closed it.
   */
  private static String addRecord(String key, String value) {
    try {
      store = RecordStore.openRecordStore(storeName, true);

      String data = "#" + key + "#" + value;

      store.addRecord(data.getBytes(), 0, (data.getBytes()).length);
      store.closeRecordStore();

      return "";
    } catch (RecordStoreException e) {
      return e.getMessage();
    }
  }
}
