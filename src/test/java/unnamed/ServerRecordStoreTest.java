/*
 * Saves and loads through ServerRecordStore in the in-memory record store Phone.start sets up: a
 * missing key loads as empty, each save here returns an empty string, and saving adId again
 * replaces its value, leaving two records for two keys.
 */
package unnamed;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

import cysaBex.Phone;

/** Job 16: ServerRecordStore keeps values under keys in the record store "moonglabsadsserver". */
public class ServerRecordStoreTest {

  @Test
  public void savedValuesAreLoadedByTheirKeys() throws Exception {
    Phone.start("src.com.moonglabs.MoonglabsAdsTest");
    assertEquals("a missing key", "", ServerRecordStore.load("adId"));
    assertEquals("", ServerRecordStore.save("adId", "17"));
    assertEquals("", ServerRecordStore.save("clicks", "3"));
    assertEquals("", ServerRecordStore.save("adId", "18"));
    assertEquals("18", ServerRecordStore.load("adId"));
    assertEquals("3", ServerRecordStore.load("clicks"));
    assertEquals("an overwrite adds no record", 2,
        RecordStore.openRecordStore("moonglabsadsserver", false).getNumRecords());
  }
}
