/*
 * Covers five outcomes of starting SplashActivity: no network, maintenance, a newer version, a
 * usable config and an unreadable one. The splash is built lazily, so a test can set the network
 * state or edit the Feed rule's config before onCreate runs; the first use of splash starts it.
 * Dialogs are SweetAlertDialogs, found through ShadowDialog after waiting for them.
 */
package com.zenrenor.ramayantv

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.TextView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.applovin.sdk.AppLovinSdk
import com.zenrenor.ramayantv.activity.MainActivity
import com.zenrenor.ramayantv.activity.SplashActivity
import com.zenrenor.ramayantv.firebaseandadsutils.GetData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    @get:Rule
    val feed = Feed()

    /**
     * lazy delays setup until the first use of splash, so any config edits made earlier in a test
     * apply.
     */
    private val splash by lazy { Robolectric.buildActivity(SplashActivity::class.java).setup().get() }

    /**
     * Waits because a dialog may appear only once a Volley answer has been delivered on the main
     * looper.
     */
    private fun dialog(): SweetAlertDialog {
        waitFor("dialog") { ShadowDialog.getLatestDialog() != null }
        return ShadowDialog.getLatestDialog() as SweetAlertDialog
    }

    private fun text(id: Int) = dialog().findViewById<TextView>(id).text.toString()

    private fun click(id: Int) = dialog().findViewById<View>(id).performClick()

    @Test
    fun noNetworkShowsOopsAndOkayCloses() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network, the expected dialog is Oops, and its confirm button finishes the
        // splash.
        shadowOf(cm).setActiveNetworkInfo(null)
        splash
        assertEquals("Oops!", text(cn.pedant.SweetAlert.R.id.title_text))
        click(cn.pedant.SweetAlert.R.id.confirm_button)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun maintenanceShowsADialogThatOnlyOkayCloses() {
        feed.config { put("maintenance", true) }
        splash
        assertEquals("Server under maintenance!", text(cn.pedant.SweetAlert.R.id.title_text))
        // The dialog is not cancelable, so only its confirm button closes it. It finishes the
        // splash and starts no activity.
        assertFalse(shadowOf(dialog()).isCancelable)
        click(cn.pedant.SweetAlert.R.id.confirm_button)
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun newerVersionOffersTheStorePageOfTheConfiguredPackage() {
        // A version_code of 4 is taken to exceed the installed version. The store link must use
        // the config's package_name rather than the app's own.
        feed.config { put("version_code", 4); put("package_name", "com.example.newer") }
        splash
        assertEquals(splash.getString(R.string.update_text), text(cn.pedant.SweetAlert.R.id.title_text))
        click(cn.pedant.SweetAlert.R.id.confirm_button)
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.example.newer", store.dataString)
        // Cancel finishes the splash even after the store page has been opened.
        click(cn.pedant.SweetAlert.R.id.cancel_button)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun fineConfigStartsMainActivity() {
        // Counted before the first use of splash, so the final wait shows that the config
        // request's queue thread has ended.
        val threads = volleyThreads()
        waitFor("MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        assertTrue(AppLovinSdk.getInstance(splash).isInitialized)
        // A usable config fills both GetData statics, and the served more_apps array has two
        // entries.
        assertNotNull(GetData.APP_CONFIG_JSON)
        assertEquals(2, GetData.MORE_APPS_ARRAY!!.length())
        waitFor("the config's request queue to stop") { volleyThreads() <= threads }
    }

    @Test
    fun unreadableConfigStillStartsMainActivityWithoutIt() {
        // This body lacks version_code, package_name and more_apps, so reading the config fails.
        // The app still starts, with both statics left null.
        feed.serve("/config.json", "{\"maintenance\": false}")
        waitFor("MainActivity") { shadowOf(splash).peekNextStartedActivity() != null }
        assertTrue(splash.isFinishing)
        assertNull(GetData.APP_CONFIG_JSON)
        assertNull(GetData.MORE_APPS_ARRAY)
    }
}
