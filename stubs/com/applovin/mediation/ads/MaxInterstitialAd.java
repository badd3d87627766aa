// Stand-in for the AppLovin MAX SDK (its served versions take MaxError where the app passes an int):
// no network and no ad content; a load with an ad unit id succeeds, one with an empty id fails.
// A loaded ad is ready; showing it hides it at once.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final MaxAd ad = new MaxAd() {
    };
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = !adUnitId.isEmpty();
        if (ready) listener.onAdLoaded(ad);
        else listener.onAdLoadFailed(adUnitId, -1);
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) return;
        ready = false;
        listener.onAdDisplayed(ad);
        listener.onAdHidden(ad);
    }
}
