/*
 * Binds a list of home Content items into grid cells that each show a title and an image Glide
 * loads from imgSrc. RecyclerView calls onCreateViewHolder to inflate item_home_single_grid, then
 * onBindViewHolder for each visible row. Taps are handed to the supplied OnItemClickListener with
 * the row's view and position. The random generator and the colors array belong to the adapter and
 * are shared by every bind.
 */
package com.obdafen.robiislamic.adapter.rv

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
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
import com.obdafen.robiislamic.model.response.home.Content
import java.util.Random

class ScrollableListAdapter(
    private var context: Context,
    private var itemList: List<Content>,
    private var itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<ScrollableListAdapter.SongItemViewHolder>(){

     /**
      * Created once with the adapter and reused by every call to getRandom, so all rows draw from
      * one sequence.
      */
     var random: Random = Random()

    /**
     * The fixed values getRandom picks from; with three entries nextInt(3) yields index 0, 1 or 2.
     */
    var colors = intArrayOf(-10395039, -15527149, -15573000)

    /**
     * The two child views are looked up once per holder, so rebinding a recycled row only sets
     * text and image.
     */
    inner class SongItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageIv: ImageView = itemView.findViewById(R.id.imageIv)
        var titleTv: TextView = itemView.findViewById(R.id.titleTv)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): SongItemViewHolder {
        return  SongItemViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_home_single_grid, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * Each bind draws two values from colors for a top-to-bottom GradientDrawable with zero corner
     * radius, then sets the title, starts the Glide load and replaces the click listener.
     */
    override fun onBindViewHolder(@NonNull holder: SongItemViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val content : Content = itemList[position]

        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM, intArrayOf(
                getRandom(
                    random,
                    colors
                ), getRandom(random, colors)
            )
        )
        gradientDrawable.cornerRadius = 0f

        holder.titleTv.text = content.title
        Glide.with(context)
            .load(content.imgSrc)
            .into(holder.imageIv)

        // Setting the listener on every bind overwrites the one left on a recycled view.
        holder.itemView.setOnClickListener {
            itemClickListener.onItemClickListener(holder.itemView, position)
        }
    }

    /**
     * Returns one of the colours in colors, picked at random. An empty array makes nextInt throw.
     */
    private fun getRandom(random: Random, colors: IntArray): Int {
        return colors[random.nextInt(colors.size)]
    }

}
