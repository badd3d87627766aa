// Stand-in for the AdMob ad service (its served versions lack these forms): no network and no ad
// content; a load with an ad unit id succeeds, one with an empty id fails.
// A loaded ad is ready; showing it closes it at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private String adUnitId = "";
    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = !adUnitId.isEmpty();
        if (loaded) adListener.onAdLoaded();
        else adListener.onAdFailedToLoad(new LoadAdError());
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        adListener.onAdClosed();
    }
}
