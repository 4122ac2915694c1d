/*
 * Keeps string values in the "counter" record store, one record per key written as "#key#value".
 * load returns the value from the last record containing the marker, "" when none matches and null
 * on a record-store error. save rewrites matching records or appends a new one through addEntry,
 * returning "" or the exception message.
 */
package cysaBex;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Storage {
  private static String storeName = "counter";
  private static RecordStore store;

  public static String load(String key) {
    String data = "";

    try {
      store = RecordStore.openRecordStore(storeName, true);

      // IDs are walked from 1 to the record count; e.g. key "best" and record "#best#120" yield
      // "120", everything after the marker.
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
      return null;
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

      // data still holds its initial empty literal only when no record matched, so a new record is
      // appended.
      if (data == "") {
        return addEntry(key, value);
      }

      return "";
    } catch (RecordStoreException e) {
      return e.getMessage();
    }
  }

  /**
   * Opens the store again because save has already closed it.
   */
  private static String addEntry(String key, String value) {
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
