/*
 * Shows main video Content items in a wide image grid built from item_wide_image_grid. Each row
 * gets an image Glide loads from imgSrc and a title. Taps go to the OnItemClickListener with the
 * row view and position, and the list itself is only read.
 */
package com.obdafen.robiislamic.adapter.rv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.video.main.Content
import com.google.android.material.card.MaterialCardView

class VideoViewAdapter(
    private var context: Context,
    private var videoViewList: List<Content>,
    private var itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<VideoViewAdapter.VideoViewHolder>() {

    /**
     * The card, the image and both text views are looked up once per holder rather than on every
     * bind.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rootCard : MaterialCardView = itemView.findViewById(R.id.rootCardV)
        var imageIv: ImageView = itemView.findViewById(R.id.imageIv)
        var titleTv: TextView = itemView.findViewById(R.id.titleTv)
        var hostNameTv: TextView = itemView.findViewById(R.id.hostNameTv)

    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): VideoViewHolder {
        return  VideoViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_wide_image_grid, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return videoViewList.size
    }

    override fun onBindViewHolder(@NonNull holder: VideoViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val content : Content = videoViewList[position]
        // no_img is displayed while loading, so a recycled row shows the placeholder instead of
        // the previous row's picture until the new image arrives.
        Glide.with(context)
            .load(content.imgSrc)
            .placeholder(R.drawable.no_img)
            .into(holder.imageIv)
        holder.titleTv.text = content.title

        // Replaced on every bind, so a tap reports the position the row was last bound at.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemClickListener(holder.itemView, position)
        }
    }

}
