/*
 * Shows a list of SingleItem rows using the videos_list_single_row layout, with Glide thumbnails
 * and titles. A tap does not start an activity. Instead it asks the hosting MainActivity to load a
 * video fragment for the item's videoId and title. The context c must therefore be a MainActivity,
 * because the click casts it. The same context drives Glide loading and builds the Data object
 * when the adapter is created.
 */
package com.zenrenor.ramayantv.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.SingleItem
import com.zenrenor.ramayantv.activity.MainActivity
import com.zenrenor.ramayantv.utils.Data

/**
 * <h1>VideosListAdapter</h1>
 * <p>
 *     A RecyclerView Adapter to show videos.
 * </p>
 */
class VideosListAdapter(private val data: ArrayList<SingleItem>, private val c: Context) :
    RecyclerView.Adapter<VideosListAdapter.MyViewHolder>() {

    private val sharedPreferences = Data(c)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.videos_list_single_row, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The placeholder shows while the thumbnail loads. With no error drawable set, it also
        // remains when the load fails.
        Glide.with(c)
            .load(data[position].imageUrl)
            .fitCenter()
            .placeholder(R.drawable.placeholder)
            .into(holder.ivList)
        holder.tvList.text = data[position].title
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class MyViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView),
        View.OnClickListener {

        var ivList: ImageView
        var tvList: TextView
        var saved: Boolean = false

        init {
            // The whole row is the click target.
            itemView.setOnClickListener(this)
            ivList = itemView.findViewById(R.id.ivList)
            tvList = itemView.findViewById(R.id.tvList)
            saved = false
        }

        override fun onClick(v: View) {
            // layoutPosition picks the item currently drawn in this row. Both fields are read from
            // that same item.
            val videoId = data[layoutPosition].videoId
            // A row whose videoId or title is null ignores taps. For example, an item with an id
            // but a null title does nothing when tapped.
            if (videoId != null) {
                val title = data[layoutPosition].title
                if (title != null) {
                    (c as MainActivity).loadVideoFragment(videoId, title)
                }
            }
        }
    }
}
