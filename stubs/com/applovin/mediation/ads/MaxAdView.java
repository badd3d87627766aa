// Stand-in for the AppLovin MAX SDK (its served versions take MaxError where the app passes an int):
// no network and no ad content; a load with an ad unit id succeeds, one with an empty id fails.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Activity activity) {
        super(activity);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (adUnitId.isEmpty()) listener.onAdLoadFailed(adUnitId, -1);
        else listener.onAdLoaded(new MaxAd() {
        });
    }
}
