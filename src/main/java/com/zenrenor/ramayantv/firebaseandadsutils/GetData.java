/*
 * Loads the app's config over Volley and keeps it in two statics, which every GetData instance and
 * ExitActivity then read. Loading needs the constructor with a version code and a Context that
 * implements SplashInterface. Once the answer is delivered, one callback decides whether the
 * splash shows a dialog or starts the app. The ad getters read whatever the last load stored, so
 * they return real values only after a load has succeeded. Until then, the flag getters throw and
 * the id getters return empty strings.
 */
package com.zenrenor.ramayantv.firebaseandadsutils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.zenrenor.ramayantv.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's remote config: a flat JSON document fetched from R.string.app_config_url (the REST
 * form of the database). Both statics stay null until a config has been loaded and read.
 */
public class GetData {
    /**
     * Assigned only after all four required reads succeed, so a non-null value means a fully read
     * config.
     */
    public static JSONObject APP_CONFIG_JSON = null;
    /**
     * Assigned just before APP_CONFIG_JSON and under the same condition, so the two statics are
     * either both set or both left null.
     */
    public static JSONArray MORE_APPS_ARRAY = null;

    public interface SplashInterface {
        void handleShowMaintenanceDialog();

        void handleShowUpdateDialog(String pkgName);

        void handleStartApp();
    }

    /**
     * Loads nothing; an instance built this way only reads the statics left by the loading
     * constructor.
     */
    public GetData(Context context) {
    }

    /**
     * Loads the config, then calls exactly one method of the SplashInterface that context is.
     * A config that can't be loaded or read starts the app without it.
     */
    public GetData(Context context, int versionCode) {
        // The cast throws ClassCastException at once if context does not implement
        // SplashInterface, before any request is made.
        SplashInterface splash = (SplashInterface) context;
        // Clearing first means a reload that fails leaves both statics null rather than holding an
        // earlier config; SplashTest's unreadable-config case checks this.
        APP_CONFIG_JSON = null;
        MORE_APPS_ARRAY = null;
        // A queue for this one request, stopped once it is answered.
        RequestQueue queue = Volley.newRequestQueue(context);
        StringRequest request = new StringRequest(Request.Method.GET, context.getString(R.string.app_config_url),
                response -> {
                    queue.stop();
                    try {
                        JSONObject config = new JSONObject(response);
                        boolean maintenance = config.getBoolean("maintenance");
                        // For example, a served version_code of 4 against an installed versionCode
                        // of 3 gives update true, while equal codes give false.
                        boolean update = config.getInt("version_code") > versionCode;
                        String pkgName = config.getString("package_name");
                        // If any of the reads above throws, both assignments are skipped and the
                        // statics stay null.
                        MORE_APPS_ARRAY = config.getJSONArray("more_apps");
                        APP_CONFIG_JSON = config;
                        // Maintenance takes precedence: when both maintenance and update are true,
                        // only the maintenance dialog is shown.
                        if (maintenance) {
                            splash.handleShowMaintenanceDialog();
                        } else if (update) {
                            splash.handleShowUpdateDialog(pkgName);
                        } else {
                            splash.handleStartApp();
                        }
                    } catch (JSONException e) {
                        Log.e("CUSTOM---->", "config: " + e.getMessage());
                        splash.handleStartApp();
                    }
                },
                error -> {
                    queue.stop();
                    splash.handleStartApp();
                });
        // The request runs on Volley's threads, so the constructor returns before either callback
        // runs.
        queue.add(request);
    }

    /**
     * Without a loaded config every flag throws JSONException and every id and custom ad field is "".
     */
    private JSONObject config() {
        // Returns a fresh empty object on each call when nothing is loaded, so nothing written to
        // it is kept.
        return APP_CONFIG_JSON != null ? APP_CONFIG_JSON : new JSONObject();
    }

    /**
     * getBoolean accepts a JSON boolean or the strings "true" and "false", and throws for anything
     * else or a missing key, so callers must handle JSONException.
     */
    public boolean checkAds() throws JSONException {
        return config().getBoolean("ads");
    }

    public boolean isFacebook() throws JSONException {
        return config().getBoolean("facebook");
    }

    public boolean isAdmob() throws JSONException {
        return config().getBoolean("admob");
    }

    public boolean isApplovin() throws JSONException {
        return config().getBoolean("applovin");
    }

    public boolean checkFacebookBanner() throws JSONException {
        return config().getBoolean("facebook_banner");
    }

    public boolean checkAdmobBanner() throws JSONException {
        return config().getBoolean("admob_banner");
    }

    public boolean checkApplovinBanner() throws JSONException {
        return config().getBoolean("applovin_banner");
    }

    public boolean checkFacebookInterstitial() throws JSONException {
        return config().getBoolean("facebook_interstitial");
    }

    public boolean checkAdmobInterstitial() throws JSONException {
        return config().getBoolean("admob_interstitial");
    }

    public boolean checkApplovinInterstitial() throws JSONException {
        return config().getBoolean("applovin_interstitial");
    }

    public String getFacebookBannerId() {
        return config().optString("facebook_banner_id");
    }

    public String getAdmobBannerId() {
        return config().optString("admob_banner_id");
    }

    public String getApplovinBannerId() {
        return config().optString("applovin_banner_id");
    }

    public String getFacebookInterstitialId() {
        return config().optString("facebook_interstitial_id");
    }

    public String getAdmobInterstitialId() {
        return config().optString("admob_interstitial_id");
    }

    public String getApplovinInterstitialId() {
        return config().optString("applovin_interstitial_id");
    }

    /**
     * In AdsManager's order: label text, link opened on tap, logo image URL.
     */
    public ArrayList<String> getCustomAdsData() {
        // The list always has three entries, even without a config, so reading by positions 0 to 2
        // stays in range.
        ArrayList<String> customAdsData = new ArrayList<>();
        customAdsData.add(config().optString("custom_ad_text"));
        customAdsData.add(config().optString("custom_ad_link"));
        customAdsData.add(config().optString("custom_ad_logo"));
        return customAdsData;
    }
}
