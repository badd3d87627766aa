package com.zenrenor.ramayantv.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.SingleItem
import com.zenrenor.ramayantv.adapter.VideoDetailsListAdapter
import com.smarteist.autoimageslider.SliderView
import org.json.JSONArray
import org.json.JSONException

/**
 * url must return a JSON array of objects, each with "title" and "id". Its default gives the
 * no-argument constructor that a restore uses; MainActivity then pops the restored fragment.
 */
class VideoFragment(var url: String = "") : Fragment() {

    var v: View? = null
    lateinit var recyclerView: RecyclerView
    var sliderView: SliderView? = null
    val mainHandler = Handler(Looper.getMainLooper())
    // One request queue per fragment; onDestroy stops it.
    private val requestQueue by lazy { Volley.newRequestQueue(context) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_video, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        v = view
        // Must be assigned before the request is queued, since the response listener uses it.
        recyclerView = v!!.findViewById(R.id.recycler_view)

        // A new list per view creation, so a rebuilt view does not repeat entries.
        val videoList: ArrayList<SingleItem> = ArrayList()
        val stringRequest = StringRequest(
            Request.Method.GET, url, Response.Listener { response ->
                try {
                    val jsonArray = JSONArray(response)
                    // A body that is not a JSON array, or an element without "title" or "id",
                    // throws here and is logged as an error is.
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val title: String = jsonObject.getString("title")
                        // Built from the id: id "abc" gives ".../thumbnail/video/abc".
                        val thumbnail =
                            "https://www.dailymotion.com/thumbnail/video/" + jsonObject.getString("id")
                        val id: String = jsonObject.getString("id")
                        videoList.add(SingleItem(title, thumbnail, id))
                    }
                } catch (e: JSONException) {
                    Log.d("CUSTOM---->", "__" + e.message + "__")
                    return@Listener
                }
                // Volley delivers responses on the main thread, so touching views here is allowed.
                recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL,false)
                // If the fragment is detached before the response arrives, context is null and no
                // adapter is set.
                recyclerView.adapter = context?.let { VideoDetailsListAdapter(videoList, it) }
            },
            Response.ErrorListener { error ->
                Log.d("CUSTOM---->", "__" + error.message + "__")
            })

        requestQueue.add(stringRequest)

        super.onViewCreated(v!!, savedInstanceState)

    }

    override fun onDestroy() {
        requestQueue.stop()
        super.onDestroy()
    }

    override fun onPause() {
        mainHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }
}
