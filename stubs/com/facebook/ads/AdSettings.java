// Stand-in for Facebook Audience Network's AdSettings.
package com.facebook.ads;

public class AdSettings {
    /**
     * Does nothing here; the real one marks the device for test ads.
     */
    public static void addTestDevice(String deviceIdHash) {
    }
}
