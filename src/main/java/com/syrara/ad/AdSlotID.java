/*
 * Slot identifiers for the ad SDK, one per ad kind plus the app ID. Each ad class reads its slot
 * from here in a field initializer.
 */
package com.syrara.ad;

public class AdSlotID
{
    public static String AppID = "YOUR_APP_ID";
    public static String Banner = "YOUR_BANNER_SLOT_ID";
    public static String FullScressVedio = "YOUR_FULLSCREEN_VIDEO_SLOT_ID";
    public static String Insert = "YOUR_INSERT_SLOT_ID";
    public static String Native = "YOUR_NATIVE_SLOT_ID";
    public static String RewardVedio = "YOUR_REWARD_VIDEO_SLOT_ID";
    public static String Splash = "YOUR_SPLASH_SLOT_ID";
}
