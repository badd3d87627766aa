// Stand-in for the AdMob ad service (its served versions lack these forms): no network and no ad
// content; a load with an ad unit id succeeds, one with an empty id fails.
package com.google.android.gms.ads;

public class LoadAdError {
}
