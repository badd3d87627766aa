/*
 * Shows the home video list as a two-column grid built from items passed to videoData. Once the
 * view exists, its root is kept in v and MainActivity is asked to load the list. videoData reads v
 * with !!, so it must run after onViewCreated, and it casts the host to MainActivity to dismiss
 * that activity's progress dialog.
 */
package com.zenrenor.ramayantv.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.SingleItem
import com.zenrenor.ramayantv.activity.MainActivity
import com.zenrenor.ramayantv.adapter.VideosListAdapter

class HomeFragment : Fragment() {
    var v: View? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        v = view
        (activity as MainActivity).getHomePageList()
        super.onViewCreated(v!!, savedInstanceState)
    }

    override fun onPause() {
        // A null token removes every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
        super.onPause()
    }

    fun videoData(homeItemList: ArrayList<SingleItem>) {
        val recyclerView = v!!.findViewById<RecyclerView>(R.id.rv_Main)
        (activity as MainActivity).pDialog.dismiss()
        // Span count 2 puts items two per row, so five items fill three rows.
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        // With no context (detached), the adapter is null and the grid shows nothing.
        recyclerView.adapter = context?.let { VideosListAdapter(homeItemList, it) }
    }
}
