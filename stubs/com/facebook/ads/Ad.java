// Stand-in for Facebook Audience Network's Ad (its code is not runnable on the JVM).
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
