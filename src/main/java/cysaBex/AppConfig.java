/*
 * Shared static settings. The store name and app ID copy the MIDlet's values when this class first
 * loads.
 */
package cysaBex;

public final class AppConfig {

 public static int screenWidth = 240;
 public static int screenHeight = 400;

   public static String storeName = CysaBex.store;
    public static final String appId = CysaBex.appId;

    public static boolean touchControls = false;
}
