/*
 * Shows ads from one of three networks (Facebook Audience Network, AdMob or AppLovin MAX),
 * choosing the network and ad units from the config that GetData reads, with a house ad as a
 * fallback. The full constructor fills the house ad view and then loads one network banner into
 * adView. The house ad is hidden when that banner loads, and adView is hidden on failure only when
 * there is no house ad. Interstitials follow a load-then-show order, loadInterstitial first and
 * showInterstitial later. Every path that ends an interstitial, or finds none ready, calls
 * handleAdClose on the context.
 */
package com.zenrenor.ramayantv.firebaseandadsutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.sdk.AppLovinSdkUtils;
import com.bumptech.glide.Glide;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.zenrenor.ramayantv.R;

import java.util.ArrayList;

import net.frakbot.jumpingbeans.JumpingBeans;

import org.json.JSONException;

public class AdsManager {
    private Context context;

    private LinearLayout adView, adViewCustom;

    private com.facebook.ads.AdView facebookBannerAd;
    private com.facebook.ads.InterstitialAd facebookInterstitialAd;

    private com.google.android.gms.ads.AdView admobBannerAd;
    private com.google.android.gms.ads.InterstitialAd admobInterstitialAd;

    private MaxInterstitialAd applovinInterstitialAd;
    /**
     * Static, so the count is shared by every AdsManager instance; here it only grows when
     * showInterstitial finds no ready ad and the device is online.
     */
    public static int clickCount = 0, maxClickCount = 5;

    public GetData g;
    private ActivityComm activityComm;

    /**
     * Becomes false in setCustomAds when the house ad data is incomplete; the banner failure
     * listeners then hide the whole adView instead of leaving the house ad showing.
     */
    boolean customAds = true;

    private JumpingBeans jumpingBeans;

    /**
     * Call only after startJumpingBeans, since jumpingBeans is assigned there and stays null
     * before it.
     */
    public void stopJumpingBeans(){
        jumpingBeans.stopJumping();
    }

    /**
     * Animates every character of the house ad text currently set, so call it after setCustomAds;
     * a 12 character text makes indices 0 to 12 jump, looping each 1000 ms.
     */
    public void startJumpingBeans(){
        TextView AdvTxt = adViewCustom.findViewById(R.id.ad_view_txt);
        jumpingBeans = JumpingBeans.with(AdvTxt)
                .makeTextJump(0, AdvTxt.getText().toString().length())
                .setLoopDuration(1000)
                .build();
    }

    /**
     * The context passed to either constructor must implement this, because it is cast directly
     * and a non-implementing context fails at construction.
     */
    public interface ActivityComm {
        void handleAdClose();
    }

    /**
     * Fills the house ad and then requests a network banner, so the house ad shows until a network
     * banner replaces it.
     */
    public AdsManager(Context context, LinearLayout adView, LinearLayout adViewCustom) {
        this.context = context;
        this.adView = adView;
        this.adViewCustom = adViewCustom;
        g = new GetData(context);
        activityComm = (ActivityComm) this.context;
        setCustomAds();
        showBannerAd();
    }

    /**
     * Interstitial-only use; adView and adViewCustom stay null, so banner and jumping text methods
     * must not be called on an instance built this way.
     */
    public AdsManager(Context context) {
        this.context = context;
        g = new GetData(context);
        activityComm = (ActivityComm) this.context;
    }

    /**
     * Expects at least three entries: index 0 is the text, index 1 the URL opened on tap and index
     * 2 the logo image URL loaded by Glide.
     */
    void setCustomAds(){
        ArrayList<String> customAdsData = g.getCustomAdsData();

        // If any of the three is empty, no house ad is shown, for example when the text is set but
        // the URL is empty.
        if(!customAdsData.get(0).equals("") && !customAdsData.get(1).equals("") && !customAdsData.get(2).equals("")){
            Glide.with(context).load(customAdsData.get(2)).into((ImageView) adViewCustom.findViewById(R.id.ad_view_logo));
            TextView AdvTxt = adViewCustom.findViewById(R.id.ad_view_txt);
            AdvTxt.setText(customAdsData.get(0));
            adViewCustom.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the link with an implicit view intent, so whichever app handles that
                    // URI receives the tap.
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(customAdsData.get(1))));
                }
            });
        }else{
            adViewCustom.setVisibility(View.GONE);
            customAds = false;
        }
    }

    /**
     * Only the first matching network in the order Facebook, AdMob, AppLovin is loaded; when
     * offline or with no config, nothing is requested and the house ad stays as set.
     */
    private void showBannerAd() {
        try {
            Log.e("CUSTOM---->", String.valueOf(GetData.APP_CONFIG_JSON));
            Log.e("CUSTOM---->", "is facebook" + g.isFacebook());
            Log.e("CUSTOM---->", "is facebook banner" + g.checkFacebookBanner());
            if (isNetworkConnected() && GetData.APP_CONFIG_JSON != null) {
                if (g.checkAds() && g.isFacebook() && g.checkFacebookBanner()) {
                    Log.e("CUSTOM---->","Faceboob banner load start");
                    facebookBannerAds();
                } else if (g.checkAds() && g.isAdmob() && g.checkAdmobBanner()) {
                    admobBannerAds();
                } else if(g.checkAds() && g.isApplovin() && g.checkApplovinBanner()){
                    applovinBannerAds();
                }
            }
        }catch (JSONException e) {
            Log.e("CUSTOM---->",e.getMessage());
            e.printStackTrace();
        }
    }



    /**
     * Uses the same network order as the banner and stores the ad in that network's field for
     * showInterstitial to find later.
     */
    public void loadInterstitial(){
        try {
            if (isNetworkConnected() && GetData.APP_CONFIG_JSON != null) {
                if (g.checkAds() && g.isFacebook() && g.checkFacebookInterstitial()) {
                    loadFacebookInterstitialAds();
                } else if (g.checkAds() && g.isAdmob() && g.checkAdmobInterstitial()) {
                    loadAdmobInterstitialAds();
                } else if(g.checkAds() && g.isApplovin() && g.checkApplovinInterstitial()){
                    loadApplovinInterstitialAds();
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows whichever stored interstitial is ready, checked in the order Facebook, AdMob,
     * AppLovin; the listener for that ad then calls handleAdClose when it closes.
     */
    public void showInterstitial(){
        if (isNetworkConnected() && GetData.APP_CONFIG_JSON != null) {
            if (facebookInterstitialAd != null && facebookInterstitialAd.isAdLoaded()) {
                facebookInterstitialAd.show();
            } else if (admobInterstitialAd != null && admobInterstitialAd.isLoaded()) {
                admobInterstitialAd.show();
            } else if (applovinInterstitialAd != null && applovinInterstitialAd.isReady()) {
                applovinInterstitialAd.showAd();
            } else {
                // With no ready ad, the caller is released at once through handleAdClose so its
                // flow continues without waiting for an ad.
                clickCount++;
                activityComm.handleAdClose();
            }
        }else {
            // Offline calls also release the caller, but without counting toward clickCount.
            activityComm.handleAdClose();
        }
    }

    /**
     * Counts the device as online whenever an active network is returned.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * The view is added to adView before the request, so it takes up its place in the layout while
     * loading; the banner is 50 dp high.
     */
    private void facebookBannerAds() {
        facebookBannerAd = new com.facebook.ads.AdView(context, g.getFacebookBannerId(), AdSize.BANNER_HEIGHT_50);
        adView.addView(facebookBannerAd);
        // Set a listener to get notified on changes or when the user interact with the ad
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Ad error callback
                Log.e("CUSOM---->", error.getErrorMessage()+"___");
                // Leaves adView visible when a house ad exists, so the house ad remains as the
                // fallback.
                if(!customAds){
                    adView.setVisibility(View.GONE);
                }
            }

            // Hides the house ad so only the network banner is shown.
            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
                adViewCustom.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        // Request an ad
        facebookBannerAd.loadAd(facebookBannerAd.buildLoadAdConfig().withAdListener(adListener).build());
    }

    /**
     * Mirrors the Facebook banner: added to adView first, then loaded, with the house ad hidden on
     * success.
     */
    private void admobBannerAds() {
        admobBannerAd = new com.google.android.gms.ads.AdView(context);
        admobBannerAd.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
        admobBannerAd.setAdUnitId(g.getAdmobBannerId());
        adView.addView(admobBannerAd);
        AdRequest admobAdRequest = new AdRequest.Builder().build();
        admobBannerAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                adViewCustom.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError i) {
                // Same fallback rule: adView is hidden only when no house ad is available.
                if(!customAds){
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
        admobBannerAd.loadAd(admobAdRequest);
    }

    private void applovinBannerAds() {
        // The context must be an Activity here, because it is cast for the MaxAdView constructor.
        MaxAdView applovinBannerAd = new MaxAdView(g.getApplovinBannerId(), (Activity) context);
        applovinBannerAd.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdExpanded(MaxAd ad) {

            }

            @Override
            public void onAdCollapsed(MaxAd ad) {

            }

            @Override
            public void onAdLoaded(MaxAd ad) {
                // Hides the house ad once the AppLovin banner has loaded.
                adViewCustom.setVisibility(View.GONE);
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {

            }

            @Override
            public void onAdHidden(MaxAd ad) {

            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                // A load failure hides adView only when there is no house ad to fall back on.
                if(!customAds){
                    adView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {

            }
        });
        int bannerHeightDp = 50;
        // Converts the 50 dp height to pixels for the layout params; at a screen density of 2.0
        // this gives 100 px, with the width matching the parent.
        int bannerHeight = AppLovinSdkUtils.dpToPx( context, bannerHeightDp );
        applovinBannerAd.setLayoutParams(new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, bannerHeight ));
        adView.addView(applovinBannerAd);
        applovinBannerAd.loadAd();
    }

    /**
     * Builds a new interstitial on each call and replaces any earlier one stored in the field.
     */
    private void loadFacebookInterstitialAds() {
        facebookInterstitialAd = new com.facebook.ads.InterstitialAd(context, g.getFacebookInterstitialId());
        // Create listeners for the Interstitial Ad
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
            }

            // Dismissal is the only callback here that releases the caller; a load error leaves
            // the ad not loaded, so showInterstitial falls through to its other branches.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                activityComm.handleAdClose();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        };

        facebookInterstitialAd.loadAd();
        // Request an ad
        facebookInterstitialAd.loadAd(
                facebookInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

    /**
     * Nothing in this method reloads after the ad closes, so each later interstitial needs another
     * loadInterstitial call.
     */
    private void loadAdmobInterstitialAds() {
        admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(context);
        admobInterstitialAd.setAdUnitId(g.getAdmobInterstitialId());
        admobInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            // Releases the waiting caller once the user closes the interstitial.
            @Override
            public void onAdClosed() {
                // Code to be executed when when the interstitial ad is closed.
                activityComm.handleAdClose();
            }
        });
        AdRequest admobAdRequest = new AdRequest.Builder().build();
        admobInterstitialAd.loadAd(admobAdRequest);
    }

    /**
     * Needs an Activity context, as with the AppLovin banner.
     */
    private void loadApplovinInterstitialAds() {
        applovinInterstitialAd = new MaxInterstitialAd(g.getApplovinInterstitialId(),(Activity) context);
        applovinInterstitialAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
            }

            // Hiding the ad after display is the normal close path and releases the caller.
            @Override
            public void onAdHidden(MaxAd ad) {
                activityComm.handleAdClose();
            }

            @Override
            public void onAdClicked(MaxAd ad) {

            }

            // A failed load is only logged; isReady stays false, so showInterstitial falls back to
            // counting and releasing the caller.
            @Override
            public void onAdLoadFailed(String adUnitId, int errorCode) {
                Log.e("CUSTOM---->","______________"+errorCode);
            }

            // A display failure also calls handleAdClose, so the caller is released even when the
            // ad never appears.
            @Override
            public void onAdDisplayFailed(MaxAd ad, int errorCode) {
                activityComm.handleAdClose();
            }
        });
        applovinInterstitialAd.loadAd();
    }
}
