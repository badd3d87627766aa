/*
 * Shows a list of SingleItem rows using the list_item_video layout. Each row loads the item's
 * imageUrl with Glide and shows its title. Tapping a row starts VideoActivity with the item's
 * videoId under the "id" extra. The adapter reads the list it was given directly, so changes to
 * that list only show after the caller notifies the adapter.
 */
package com.zenrenor.ramayantv.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenrenor.ramayantv.R
import com.zenrenor.ramayantv.SingleItem
import com.zenrenor.ramayantv.activity.VideoActivity

/**
 * <h1>VideoDetailsListAdapter</h1>
 * <p>
 *     RecyclerView Adapter to show a videos list with their thumbnails and titles.
 * </p>
 */
class VideoDetailsListAdapter(private val data: ArrayList<SingleItem>, private val c: Context) :
    RecyclerView.Adapter<VideoDetailsListAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val v =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_video, parent, false)

        return MyViewHolder(v)
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {

        // The placeholder shows while loading. With no error drawable set, it also stands in for a
        // failed load. Loading into a recycled holder's ImageView replaces the previous request
        // for that view.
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
            // The whole row is clickable, not only the image or title.
            itemView.setOnClickListener(this)
            ivList = itemView.findViewById(R.id.ivList)
            tvList = itemView.findViewById(R.id.tvList)
            saved = false
        }

        override fun onClick(v: View) {
            val intent = Intent(c, VideoActivity::class.java)
            // layoutPosition reads the item drawn in this row at tap time, not the one bound when
            // the holder was created.
            intent.putExtra("id", data[layoutPosition].videoId)
            c.startActivity(intent)
        }
    }
}
