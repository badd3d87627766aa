package com.zenrenor.ramayantv

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.pedant.SweetAlert.R.id.content_text
import cn.pedant.SweetAlert.R.id.title_text
import com.zenrenor.ramayantv.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Not a test (the test run leaves it out): the host's part of starting the app, as README.md
 * says. With the feed stand-in running, it starts SplashActivity as the launcher does, follows
 * the activity that it starts and prints what the screen then shows.
 */
@RunWith(RobolectricTestRunner::class)
class AppHost {
    @Test
    fun start() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the splash") { ShadowDialog.getLatestDialog() != null || shadowOf(splash).peekNextStartedActivity() != null }
        ShadowDialog.getLatestDialog()?.let {
            println("Dialog: " + it.findViewById<TextView>(title_text).text + "\n" + it.findViewById<TextView>(content_text).text)
            return
        }
        val main = openMain(splash)
        val grid = main.findViewById<RecyclerView>(R.id.rv_Main)
        println("Toolbar: " + main.toolbar_title.text)
        for (i in 0 until grid.childCount) println("  " + grid.getChildAt(i).findViewById<TextView>(R.id.tvList).text)
    }
}
