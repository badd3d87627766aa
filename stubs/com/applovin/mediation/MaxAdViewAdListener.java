// Stand-in for the AppLovin MAX SDK (its served versions take MaxError where the app passes an int):
// no network and no ad content; a load with an ad unit id succeeds, one with an empty id fails.
package com.applovin.mediation;

public interface MaxAdViewAdListener extends MaxAdListener {
    void onAdExpanded(MaxAd ad);

    void onAdCollapsed(MaxAd ad);
}
