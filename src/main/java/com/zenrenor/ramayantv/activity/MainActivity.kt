/*
 * Hosts a drawer, a toolbar with menu and back buttons, and a frame that shows either the home
 * list or one video. getHomePageList fetches a JSON array with Volley, turns each object into a
 * SingleItem and hands the list to the home fragment. Opening a video happens in two steps. The
 * public loadVideoFragment stores the address and title and asks AdsManager to show an
 * interstitial. handleAdClose then puts a VideoFragment on the back stack and loads the next
 * interstitial. The back and menu buttons swap visibility as that fragment comes and goes.
 */
package com.zenrenor.ramayantv.activity

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentManager

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import cn.pedant.SweetAlert.SweetAlertDialog
import com.google.android.material.navigation.NavigationView
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.SingleItem
import com.zenrenor.ramayantv.firebaseandadsutils.AdsManager
import com.zenrenor.ramayantv.firebaseandadsutils.GetData
import com.zenrenor.ramayantv.fragment.HomeFragment
import com.zenrenor.ramayantv.fragment.VideoFragment

import org.json.JSONArray
import org.json.JSONException

/**
 * Passed to AdsManager as this, so the ad code can call back into handleAdClose.
 */
class MainActivity : AppCompatActivity(), AdsManager.ActivityComm {
    internal var drawerLayout: DrawerLayout? = null
    private val manager = supportFragmentManager
    var adsManager: AdsManager? = null
    lateinit var toolbar_title: TextView
    lateinit var menuButton: ImageView
    lateinit var backButton: ImageView
    private lateinit var videoFragment: VideoFragment
    private lateinit var homeFragment: HomeFragment
    /**
     * url and name carry the chosen video from the public loadVideoFragment to the private one;
     * both are lateinit, so handleAdClose running before any loadVideoFragment(url, name) call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var url: String
    private lateinit var name: String

    lateinit var pDialog: SweetAlertDialog
    // One request queue serves every getHomePageList call; onDestroy stops it.
    private val requestQueue by lazy { Volley.newRequestQueue(applicationContext) }


    /**
     * onCreate assigns adsManager before the activity first resumes or pauses, so the !! here and
     * in onResume finds it set.
     */
    public override fun onPause() {
        super.onPause()
        adsManager!!.stopJumpingBeans()
    }

    public override fun onResume() {
        super.onResume()
        adsManager!!.startJumpingBeans()
    }

    override fun onDestroy() {
        // An answer still on its way would reach a home fragment that has no activity.
        requestQueue.cancelAll(RequestQueue.RequestFilter { true })
        requestQueue.stop()
        super.onDestroy()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // setContentView makes the decor view, which window.insetsController below needs.
        setContentView(R.layout.activity_main)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            window.insetsController?.hide(WindowInsets.Type.statusBars())
        } else {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }

        adsManager = AdsManager(
            this,
            findViewById(R.id.adView),
            findViewById(R.id.adViewCustom)
        )
        // Loaded now so an interstitial can be ready by the first video choice; handleAdClose
        // loads each later one.
        adsManager!!.loadInterstitial()
        toolbar_title = findViewById(R.id.toolbar_title)
        setSupportActionBar(findViewById(R.id.my_toolbar))
        configureNavigationDrawer()
        val container = findViewById<LinearLayout>(R.id.root_layout)
        // The root layout's background must be an AnimationDrawable or this cast throws; each
        // frame fades in over 10 ms and out over 1000 ms.
        val animationDrawable = container.background as AnimationDrawable
        animationDrawable.setEnterFadeDuration(10)
        animationDrawable.setExitFadeDuration(1000)
        animationDrawable.start()
        // The user cannot cancel this dialog; loadFailed in getHomePageList dismisses it when
        // loading fails.
        pDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        pDialog.progressHelper.barColor = Color.parseColor("#000000")
        pDialog.setTitleText("Loading")
        pDialog.setCancelable(false)
        pDialog.show()
        // A restored back stack still holds the series that was open; home starts anew.
        manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        homeFragment = HomeFragment()
        // homeFragment must be set here before a getHomePageList answer arrives, since the success
        // path calls videoData on it.
        manager.beginTransaction().replace(R.id.frameLayout,homeFragment).commit()
    }

    fun loadVideoFragment(url: String, name: String) {
        this.url = url
        this.name = name
        // Nothing opens yet; the video fragment appears only when handleAdClose runs the private
        // overload.
        adsManager?.showInterstitial()
    }

    /**
     * Tagged VideoFragment so onBackPressed can tell whether a video is on screen; the back stack
     * entry lets popBackStack return to the home fragment.
     */
    private fun loadVideoFragment() {
        videoFragment = VideoFragment(url)
        manager.beginTransaction().
        replace(R.id.frameLayout, videoFragment, "VideoFragment").
        addToBackStack("Fragment").commit()
        // Back is normally hidden at this point, so setBackButton shows it and hides the menu
        // button.
        setBackButton()
        toolbar_title.text = name


    }

    override fun handleAdClose() {
        loadVideoFragment()
        adsManager?.loadInterstitial()
    }

    fun getHomePageList() {
        val homeItemList = ArrayList<SingleItem>()
        // This local url shadows the field that holds the chosen video's address.
        val url: String = getString(R.string.ramayan)
        // A failed or unreadable answer ends the loading with a toast.
        val loadFailed = {
            pDialog.dismiss()
            Toast.makeText(applicationContext, "Something went wrong!", Toast.LENGTH_LONG).show()
        }
        val stringRequest = StringRequest(
            Request.Method.GET, url,
            Response.Listener { response ->
                try {
                    val jsonarray = JSONArray(response)
                    // Each object needs title, thumbnail and videoId; getString throws
                    // JSONException if any is missing, and that fails the loading as an error does.
                    for (i in 0 until jsonarray.length()) {
                        val obj = jsonarray.getJSONObject(i)
                        val title = obj.getString("title")
                        val imageUrl = obj.getString("thumbnail")
                        val videoId = obj.getString("videoId")
                        homeItemList.add(SingleItem(title, imageUrl, videoId))
                    }
                    // The list reaches the fragment only after every object has parsed. With three
                    // objects where the second lacks thumbnail, the JSONException skips this call
                    // and nothing is shown. An answer of [] delivers an empty list.
                    homeFragment.videoData(homeItemList)
                } catch (e: JSONException) {
                    loadFailed()
                }
            },
            Response.ErrorListener { loadFailed() })
        // Volley delivers both listeners on the main thread, so the fragment and dialog can be
        // touched there.
        requestQueue.add(stringRequest)
    }

    private fun configureNavigationDrawer() {
        drawerLayout = findViewById(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.navigation)
        navigationView.setNavigationItemSelectedListener { item ->
            when (item.itemId) {

                R.id.nav_home -> drawerLayout?.closeDrawer(GravityCompat.START)
                R.id.nav_rateus -> {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )

                }
                R.id.nav_more -> startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=exampledev")
                    )
                )

                R.id.nav_share -> {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.type = "text/plain"
                    val shareSubText = getString(R.string.app_name)
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSubText)
                    // trimIndent drops only the blank first and last lines; the text lines have no
                    // indent, so nothing else is cut.
                    val shareBodyText = "\n                            \nLet me recommend you this application to Download Movies\n\nhttps://play.google.com/store/apps/details?id=$packageName\n                            \n                            \n                            ".trimIndent()
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBodyText)
                    startActivity(Intent.createChooser(sharingIntent, "choose one"))
                }
                // If no app can open the policy link, the exception is caught and a toast shown
                // instead.
                R.id.nav_policy -> try {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://exampledev.example/2020/04/privacy-policy.html")
                        )
                    )
                } catch (e: Exception) {
                    Toast.makeText(applicationContext, "Something went wrong!", Toast.LENGTH_LONG)
                        .show()
                }
            }
            // Whatever was picked, the first menu item ends up checked, and returning true lets
            // the selection stand.
            val selectedItem = navigationView.menu.getItem(0)
            selectedItem.isChecked = true
            true
        }

        menuButton = findViewById(R.id.menu_button)
        backButton = findViewById(R.id.back_button)
        menuButton.setOnClickListener { drawerLayout?.openDrawer(GravityCompat.START) }
        // Unlike setBackButton, this always resets to the home state: title back to the app name,
        // back hidden, menu shown.
        backButton.setOnClickListener {
            manager.popBackStack()
            toolbar_title.text = getString(R.string.app_name)
            backButton.visibility = View.GONE
            menuButton.visibility = View.VISIBLE
        }
    }

    /**
     * Toggles the toolbar. Hidden back means a video just opened, so back shows and menu hides;
     * otherwise the title resets to the app name and menu returns.
     */
    fun setBackButton(){
        if(backButton.visibility == View.GONE)
        {
            backButton.visibility = View.VISIBLE
            menuButton.visibility = View.GONE
        }
        else{
            toolbar_title.text = getString(R.string.app_name)
            backButton.visibility = View.GONE
            menuButton.visibility = View.VISIBLE
        }
    }

    override fun onBackPressed() {

        // The same tag set in the private loadVideoFragment; null means no video fragment is in
        // the manager.
        if (manager.findFragmentByTag("VideoFragment") == null)
        {
            // A null array or one with entries, say 2, opens ExitActivity; only an array of length
            // 0 falls through to the default back handling.
            if(GetData.MORE_APPS_ARRAY==null || GetData.MORE_APPS_ARRAY!!.length()!=0)
            {
                startActivity(Intent(this, ExitActivity::class.java))
                // finish ends this activity so it is not left beneath ExitActivity.
                finish()

            }
            else super.onBackPressed()


        }
        else {
            // Back is visible while a video shows, so setBackButton resets the toolbar before
            // super pops the Fragment back stack entry.
            setBackButton()
            super.onBackPressed()
        }

    }
}
