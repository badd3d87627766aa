package com.zenrenor.ramayantv.activity

import android.os.Bundle
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.zenrenor.ramayantv.R

/**
 * <h1>VideoActivity</h1>
 * <p>
 *     Plays the Dailymotion video whose id comes under the "id" extra, in a full-screen WebView.
 * </p>
 */
class VideoActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video)
        val webView = findViewById<WebView>(R.id.web_view)
        webView.settings.javaScriptEnabled = true
        webView.loadUrl("https://www.dailymotion.com/embed/video/" + intent.getStringExtra("id"))
    }
}
