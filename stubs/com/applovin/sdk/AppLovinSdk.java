// Stand-in for the AppLovin MAX SDK (its served versions take MaxError where the app passes an int):
// no network and no ad content; a load with an ad unit id succeeds, one with an empty id fails.
package com.applovin.sdk;

import android.content.Context;

public final class AppLovinSdk {
    private static final AppLovinSdk INSTANCE = new AppLovinSdk();
    private boolean initialized;

    public interface SdkInitializationListener {
        void onSdkInitialized();
    }

    public static AppLovinSdk getInstance(Context context) {
        return INSTANCE;
    }

    public void setMediationProvider(String mediationProvider) {
        // Nothing here mediates between ad networks, so the provider changes nothing.
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        INSTANCE.initialized = true;
        listener.onSdkInitialized();
    }
}
