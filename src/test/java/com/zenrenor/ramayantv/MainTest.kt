/*
 * Drives MainActivity through the home grid, a series' episode list, the drawer and the back
 * paths. Each test first launches the app through the splash against the files that the Feed rule
 * serves. An open series is tracked by a VideoFragment tag inside MainActivity and is left by the
 * back button or the back key. Back on home opens ExitActivity when more apps exist and otherwise
 * just finishes. The helpers wait on the main looper, since feed answers arrive through Volley.
 */
package com.zenrenor.ramayantv

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.navigation.NavigationView
import com.zenrenor.ramayantv.activity.ExitActivity
import com.zenrenor.ramayantv.activity.MainActivity
import com.zenrenor.ramayantv.activity.VideoActivity
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MainTest {
    @get:Rule
    val feed = Feed()

    private fun MainActivity.title() = findViewById<TextView>(R.id.toolbar_title).text.toString()

    /**
     * Home requires all of these: the app name as the title, the menu button shown, the back
     * button gone, and no VideoFragment in the fragment manager.
     */
    private fun MainActivity.isHome() = title() == getString(R.string.app_name) &&
            menuButton.visibility == View.VISIBLE && backButton.visibility == View.GONE &&
            supportFragmentManager.findFragmentByTag("VideoFragment") == null

    /**
     * Waits for the series row before clicking, then for the first episode row, so the returned
     * list is already populated.
     */
    private fun MainActivity.openSeries(position: Int): RecyclerView {
        // Back home, the grid is built again from a new request.
        waitFor("series") { findViewById<RecyclerView>(R.id.rv_Main)?.findViewHolderForAdapterPosition(position) != null }
        findViewById<RecyclerView>(R.id.rv_Main).row(position).performClick()
        waitFor("episodes") { findViewById<RecyclerView>(R.id.recycler_view)?.findViewHolderForAdapterPosition(0) != null }
        return findViewById(R.id.recycler_view)
    }

    @Test
    fun homeGridShowsTheFeedsSeries() {
        val main = launch()
        val grid = main.findViewById<RecyclerView>(R.id.rv_Main)
        // The grid has two columns, and the served feed has three series, the second being Luv
        // Kush.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        assertEquals(3, grid.adapter!!.itemCount)
        assertEquals("Luv Kush", grid.row(1).findViewById<TextView>(R.id.tvList).text)
        assertFalse(main.pDialog.isShowing)
        assertTrue(main.isHome())
    }

    @Test
    fun feedsThatFailOrAreMalformedEndTheLoadingWithoutACrash() {
        // A null body makes the feed answer 404, and the second body is an array whose object has
        // only a title. Either way, the loading dialog must close and the error toast must show.
        for (body in listOf(null, """[{"title": "Ramayan"}]""")) {
            feed.serve("/ramayan.json", body)
            ShadowToast.reset()
            val main = launch(homeGrid = false)
            waitFor("loading to end") { !main.pDialog.isShowing }
            assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast())
        }
        feed.serve("/ramayan.json", File("stubs/feed/ramayan.json").readText())
        // Serves an object where the episodes are read as an array. The test only waits for the
        // parse error to be logged under CUSTOM---->, which shows the tap survives it.
        feed.serve("/series/luvkush.json", "{}")
        launch().findViewById<RecyclerView>(R.id.rv_Main).row(1).performClick()
        waitFor("the episodes' answer") { ShadowLog.getLogsForTag("CUSTOM---->").any { "JSONArray" in it.msg } }
    }

    @Test
    fun seriesShowsItsEpisodesAndAnEpisodePlays() {
        val main = launch()
        val episodes = main.openSeries(1)
        assertEquals(2, episodes.adapter!!.itemCount)
        assertEquals("Luv Kush Episode 2", episodes.row(1).findViewById<TextView>(R.id.tvList).text)
        assertEquals("Luv Kush", main.title())
        assertEquals(View.VISIBLE, main.backButton.visibility)
        assertEquals(View.GONE, main.menuButton.visibility)

        // Tapping episode 2 must start VideoActivity, whose WebView has JavaScript on and loads
        // the embed URL ending in that episode's id.
        episodes.row(1).performClick()
        val play = shadowOf(main).nextStartedActivity
        assertEquals(VideoActivity::class.java.name, play.component!!.className)
        val video = Robolectric.buildActivity(VideoActivity::class.java, play).setup().get()
        val webView = video.findViewById<WebView>(R.id.web_view)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals("https://www.dailymotion.com/embed/video/x7luv02", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun appKilledWithASeriesOpenComesBackHome() {
        val main = launch()
        main.openSeries(1)
        val state = Bundle()
        // Saving the state and rebuilding the activity from the same intent and bundle simulates
        // the process being killed. The series must not come back, leaving home with an empty back
        // stack.
        ShadowInstrumentation.getInstrumentation().callActivityOnSaveInstanceState(main, state)
        val restored = Robolectric.buildActivity(MainActivity::class.java, main.intent).setup(state).get()
        assertTrue(restored.isHome())
        assertEquals(0, restored.supportFragmentManager.backStackEntryCount)
    }

    @Test
    fun backButtonAndBackKeyReturnHome() {
        val main = launch()
        // Counted before any series opens, so the final wait shows that every series' queue has
        // stopped.
        val threads = volleyThreads()
        main.openSeries(0)
        main.backButton.performClick()
        waitFor("home") { main.isHome() }
        main.openSeries(2)
        // The back key must return home just as the back button does, without finishing the
        // activity.
        main.onBackPressed()
        waitFor("home") { main.isHome() }
        assertFalse(main.isFinishing)
        // Home reuses its request queue, and each series' queue stops with its list.
        waitFor("request queues to stop") { volleyThreads() <= threads }
    }

    @Test
    fun backOnHomeOpensTheExitScreenOfMoreApps() {
        val main = launch()
        // Back home from a series, the list is asked for again; leaving before it shows must not crash.
        main.openSeries(0)
        main.backButton.performClick()
        // Idling once and then letting real time pass puts the home list's new request in flight
        // when back finishes the activity.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(500)
        main.onBackPressed()
        assertTrue(main.isFinishing)
        // Destroying the activity before that answer arrives is the case that must not crash.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(main)
        shadowOf(Looper.getMainLooper()).idle()
        val exit = Robolectric.buildActivity(ExitActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        val apps = exit.findViewById<LinearLayout>(R.id.more_apps)
        // The served config lists two more apps, and tapping the second must open its store page.
        assertEquals(2, apps.childCount)
        assertEquals("Krishna Leela", apps.getChildAt(1).findViewById<TextView>(R.id.tvList).text)
        apps.getChildAt(1).performClick()
        assertEquals("https://play.google.com/store/apps/details?id=com.example.krishna",
            shadowOf(exit).nextStartedActivity.dataString)
        exit.findViewById<View>(R.id.exit_button).performClick()
        assertTrue(exit.isFinishing)
    }

    @Test
    fun backOnHomeWithNoMoreAppsLeaves() {
        // With an empty more_apps array, back on home finishes the activity and starts nothing.
        feed.config { put("more_apps", JSONArray()) }
        val main = launch()
        main.onBackPressed()
        assertTrue(main.isFinishing)
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun drawerItemsDoWhatTheySay() {
        val main = launch()
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        val menu = main.findViewById<NavigationView>(R.id.navigation).menu
        main.menuButton.performClick()
        // DrawerLayout slides in computeScroll, which a draw calls; nothing draws under Robolectric.
        waitFor("drawer open") { drawer.computeScroll(); drawer.isDrawerOpen(GravityCompat.START) }
        // Choosing the Home item must close the open drawer.
        menu.performIdentifierAction(R.id.nav_home, 0)
        waitFor("drawer closed") { drawer.computeScroll(); !drawer.isDrawerVisible(GravityCompat.START) }

        // Rate us opens the app's own store page and More opens the developer page. Share wraps a
        // text intent containing that store link in a chooser.
        val store = "https://play.google.com/store/apps/details?id=com.zenrenor.ramayantv"
        menu.performIdentifierAction(R.id.nav_rateus, 0)
        assertEquals(store, shadowOf(main).nextStartedActivity.dataString)
        menu.performIdentifierAction(R.id.nav_more, 0)
        assertEquals("https://play.google.com/store/apps/developer?id=exampledev", shadowOf(main).nextStartedActivity.dataString)
        menu.performIdentifierAction(R.id.nav_share, 0)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains(store))

        // checkActivities(true) makes starting an unresolvable intent throw, so the policy item
        // takes its error path and shows the toast.
        shadowOf(main.application).checkActivities(true)
        menu.performIdentifierAction(R.id.nav_policy, 0)
        assertEquals("Something went wrong!", ShadowToast.getTextOfLatestToast())
    }
}
