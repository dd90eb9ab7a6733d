/*
 * Holds three public static, non-final strings that any class can read or reassign.
 */
package com.sysalia.phptutorial;

public class UtilData {

    public static String FB_Native_AD = "YOUR_FB_NATIVE_AD_PLACEMENT_ID";
    public static String FB_Banner_AD = "YOUR_FB_BANNER_AD_PLACEMENT_ID";
    public static String FB_Interstitial_AD = "YOUR_FB_INTERSTITIAL_AD_PLACEMENT_ID";

}
