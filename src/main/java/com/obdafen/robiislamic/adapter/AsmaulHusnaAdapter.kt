/*
 * A RecyclerView adapter that shows each Content of nameList as an item_asmaul_husna view holding
 * its Arabic text, name and meaning. onCreateViewHolder inflates the layout, NameViewHolder looks
 * up its four views once, and onBindViewHolder fills them from the item at the given position and
 * wires the play image to itemClickListener.
 */
package com.obdafen.robiislamic.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.allahnames.Content

/**
 * One full page per name. A tap on the page's audio button passes that button and the position to
 * itemClickListener.
 */
class AsmaulHusnaAdapter(
    private var nameList: List<Content>,
    private var itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<AsmaulHusnaAdapter.NameViewHolder>() {

    inner class NameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var arabicTv: TextView = itemView.findViewById(R.id.arabicTv)
        var nameTv: TextView = itemView.findViewById(R.id.nameTv)
        var meaningTv: TextView = itemView.findViewById(R.id.meaningTv)
        var playIv: ImageView = itemView.findViewById(R.id.playIv)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): NameViewHolder {
        // Inflated with attachToRoot false: the RecyclerView adds the view itself, while viewGroup
        // still supplies the layout params.
        return NameViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_asmaul_husna, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return nameList.size
    }

    override fun onBindViewHolder(@NonNull holder: NameViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // Every bind rewrites all three texts, so a recycled holder keeps nothing from the item it
        // showed before.
        val content: Content = nameList[position]
        holder.arabicTv.text = content.arabic
        holder.nameTv.text = content.name
        holder.meaningTv.text = content.meaning
        // A selected page plays its audio, so a rebound page shows the playing colour again.
        holder.playIv.setBackgroundColor(Color.parseColor("#B71C1C"))
        // The listener keeps the position passed to this bind, not the holder's current adapter
        // position, so it reports the row as it was when last bound.
        holder.playIv.setOnClickListener {
            itemClickListener.onItemClickListener(holder.playIv, position)
        }
    }
}
