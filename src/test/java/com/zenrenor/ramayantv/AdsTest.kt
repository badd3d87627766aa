/*
 * Robolectric tests of the ads on MainActivity. Each test starts the app through the splash
 * against the config that the Feed rule serves, after editing that config where needed. The adView
 * container holds a network banner and adViewCustom holds the config's custom ad. The tests check
 * which network supplies the banner, when the custom ad shows or hides, and how a series tap
 * behaves with or without an interstitial.
 */
package com.zenrenor.ramayantv

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.applovin.mediation.ads.MaxAdView
import com.zenrenor.ramayantv.activity.MainActivity
import com.zenrenor.ramayantv.firebaseandadsutils.AdsManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @get:Rule
    val feed = Feed()

    private val MainActivity.adView get() = findViewById<LinearLayout>(R.id.adView)
    private val MainActivity.custom get() = findViewById<LinearLayout>(R.id.adViewCustom)

    @Test
    fun loadedBannerReplacesTheCustomAdWhoseTapOpensItsLink() {
        val main = launch()
        assertTrue(main.adView.getChildAt(0) is com.google.android.gms.ads.AdView)
        assertEquals(View.VISIBLE, main.adView.visibility)
        assertEquals(View.GONE, main.custom.visibility)
        assertEquals("Watch Mahabharat", main.custom.findViewById<TextView>(R.id.ad_view_txt).text.toString())
        main.custom.performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.mahabharat",
            shadowOf(main).nextStartedActivity.dataString)
    }

    @Test
    fun failedBannerLeavesTheCustomAdAndWithoutOneHidesAdView() {
        // With the AdMob banner id blanked, the banner fails and the custom ad must stay. Its logo
        // arrives asynchronously, which is why the test waits for it.
        feed.config { put("admob_banner_id", "") }
        var main = launch()
        assertEquals(View.VISIBLE, main.custom.visibility)
        waitFor("custom ad logo") { main.custom.findViewById<ImageView>(R.id.ad_view_logo).drawable != null }
        assertEquals(View.VISIBLE, main.adView.visibility)

        // Blanking the logo as well leaves no custom ad, and both containers are then expected to
        // be hidden.
        feed.config { put("admob_banner_id", ""); put("custom_ad_logo", "") }
        main = launch()
        assertEquals(View.GONE, main.custom.visibility)
        assertEquals(View.GONE, main.adView.visibility)
    }

    @Test
    fun bannerComesFromTheFirstNetworkWhoseFlagsPass() {
        // With AdMob's banner flag off and AppLovin's flags on, the banner must come from AppLovin
        // and be adView's only child.
        feed.config {
            put("admob_banner", false); put("applovin", true); put("applovin_banner", true)
            put("applovin_banner_id", "banner")
        }
        val main = launch()
        assertTrue(main.adView.getChildAt(0) is MaxAdView)
        assertEquals(1, main.adView.childCount)
        assertEquals(View.GONE, main.custom.visibility)
    }

    @Test
    fun seriesTapShowsAReadyInterstitialFirstOrOpensAtOnce() {
        // Runs once with an AdMob interstitial enabled and once without. A shown interstitial
        // leaves AdsManager.clickCount unchanged, while opening the series at once adds one.
        for (ready in listOf(true, false)) {
            feed.config { put("admob_interstitial", ready) }
            val main = launch()
            // clickCount is static and carries over between loop runs, so only its change is
            // compared.
            val clicks = AdsManager.clickCount
            main.findViewById<RecyclerView>(R.id.rv_Main).row(0).performClick()
            assertEquals(if (ready) clicks else clicks + 1, AdsManager.clickCount)
            assertEquals("Ramayan", main.findViewById<TextView>(R.id.toolbar_title).text)
            waitFor("episodes") { main.findViewById<RecyclerView>(R.id.recycler_view)?.adapter != null }
        }
    }
}
