// Stand-in for the AdMob ad service (its served versions lack these forms): no network and no ad
// content; a load with an ad unit id succeeds, one with an empty id fails.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize(320, 50);

    final int width, height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
