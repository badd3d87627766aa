/*
 * Builds the exit screen from the more-apps array that GetData's config load left in a static
 * field, so the list depends on that earlier load. Each JSON entry becomes a MoreAppsModel. That
 * model fills a row inflated from the video-list row layout, and tapping the row opens a store URL
 * built from the entry's package. A null array leaves only the Exit button.
 */
package com.zenrenor.ramayantv.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.firebaseandadsutils.GetData
import com.zenrenor.ramayantv.firebaseandadsutils.MoreAppsModel

/**
 * <h1>ExitActivity</h1>
 * <p>
 *     Shows the more apps of GetData.MORE_APPS_ARRAY, each opening its Play Store page, and an
 *     Exit button.
 * </p>
 */
class ExitActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_exit)
        val moreApps = findViewById<LinearLayout>(R.id.more_apps)
        val moreAppsArray = GetData.MORE_APPS_ARRAY
        // A null array, meaning no config was loaded or read, counts as length 0. The loop body
        // then never runs, so the !! on the next line runs only once the array is known to be
        // non-null.
        for (i in 0 until (moreAppsArray?.length() ?: 0)) {
            val obj = moreAppsArray!!.getJSONObject(i)
            // Each entry must carry all three keys. getString throws JSONException for a missing
            // key, and onCreate does not catch it.
            val app = MoreAppsModel(obj.getString("appName"), obj.getString("appPackage"), obj.getString("appLogo"))
            // Passing attachToRoot false gives the row moreApps' layout params but leaves adding
            // it to addView below, so rows appear in array order.
            val row = layoutInflater.inflate(R.layout.videos_list_single_row, moreApps, false)
            // Glide loads the logo URL asynchronously and shows the placeholder until it arrives.
            Glide.with(this).load(app.appLogo).placeholder(R.drawable.placeholder)
                .into(row.findViewById<ImageView>(R.id.ivList))
            row.findViewById<TextView>(R.id.tvList).text = app.appName
            row.setOnClickListener {
                startActivity(Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=${app.appPackage}")
                ))
            }
            moreApps.addView(row)
        }
        findViewById<View>(R.id.exit_button).setOnClickListener { finish() }
    }
}
