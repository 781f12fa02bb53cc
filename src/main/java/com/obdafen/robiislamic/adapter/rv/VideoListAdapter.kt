/*
 * Shows video items with a title, duration and thumbnail, and lets the list grow as more videos
 * arrive through addNewVideosToList. A tap either opens PlayerActivity for that video or shows a
 * dialog asking the user to sign out of another device, depending on concurrentValue. A long press
 * opens TasbihCounterActivity. concurrentValue is fixed when the adapter is built, so the same
 * choice applies to every row.
 */
package com.obdafen.robiislamic.adapter.rv

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.model.response.video.item.Content
import com.obdafen.robiislamic.ui.activity.PlayerActivity
import com.obdafen.robiislamic.ui.activity.TasbihCounterActivity
import com.google.android.material.card.MaterialCardView
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class VideoListAdapter(
    private var context: Context,
    private var videoList: MutableList<Content>,
    private val concurrentValue: Int
) : RecyclerView.Adapter<VideoListAdapter.VideoViewHolder>() {
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var cardView: MaterialCardView = itemView.findViewById(R.id.rootCardV)
        var titleTv: TextView = itemView.findViewById(R.id.titleTv)
        var durationTv: TextView = itemView.findViewById(R.id.durationTv)
        var imageIv: ImageView = itemView.findViewById(R.id.imageIv)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        return VideoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false)
        )
    }

    override fun getItemCount(): Int = videoList.size

    override fun onBindViewHolder(holder: VideoViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val content: Content = videoList[position]
        // An empty contentnameBn hides the title view. The else branch is needed because a
        // recycled holder may arrive with the title already hidden.
        if (content.contentnameBn.isNotEmpty()){
            holder.titleTv.visibility = View.VISIBLE
            holder.titleTv.text = content.contentnameBn
        }
        else{
            holder.titleTv.visibility = View.GONE
        }
        holder.durationTv.text = content.duration
        Glide.with(context)
            .load(content.imageLocation)
            .into(holder.imageIv)
        holder.itemView.setOnClickListener {
            if(concurrentValue == 0) {
                val intent = Intent(context, PlayerActivity::class.java)
                // PlayerActivity receives the content id under the key "cc". The item is read from
                // videoList when the tap happens, using the position captured at bind time.
                intent.putExtra("cc",videoList[position].contentid)
                context.startActivity(intent)
            }else{
                setAlertDialog(context)
            }
        }
        // Returning true consumes the long press, so the ordinary click listener does not also
        // fire.
        holder.itemView.setOnLongClickListener(object : View.OnLongClickListener{
            override fun onLongClick(v: View?): Boolean {
                val intent = Intent(context, TasbihCounterActivity::class.java)
                context.startActivity(intent)
                return true
            }

        })

    }
    /**
     * The dialog is built on the given context, which must be able to host a dialog; its Ok button
     * only dismisses it.
     */
    private fun setAlertDialog(context: Context) {
        MaterialAlertDialogBuilder(context)
            .setTitle("Dear user")
            .setMessage("You are signed in from another device, please sign out from that device")
            .setNegativeButton("Ok") { dialogInterface, i -> dialogInterface.dismiss() }
            .create()
            .show()
    }


    /**
     * Appends to the same list object given to the constructor, so the caller's list grows too,
     * and duplicates are added as they are. notifyDataSetChanged then rebinds every visible row
     * instead of inserting only the new ones.
     */
    fun addNewVideosToList(videos: List<Content>) {
        videoList.addAll(videos)
        notifyDataSetChanged()
    }
}
