/*
 * A RecyclerView adapter for zikir Content rows built from item_zikir. ZikirViewHolder finds the
 * title, details and play views once, and onBindViewHolder fills the texts and picks the play
 * button's icon from playingPosition. The click handler flips playingPosition and then redraws
 * every row, so the icons follow a single shared state.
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
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.interfaces.OnZikirItemClickListener
import com.obdafen.robiislamic.model.response.zikir.Content

/**
 * Zikir rows with a play button. The button reports its row and whether that row was playing, and
 * the playing row shows the pause icon.
 */
class ZikirAdapter(
    private var context: Context,
    private var zikirList: MutableList<Content>,
    private var itemClickListener: OnZikirItemClickListener
) : RecyclerView.Adapter<ZikirAdapter.ZikirViewHolder>() {

    /** The row whose audio is playing, -1 for none. */
    private var playingPosition = -1

    inner class ZikirViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var titleTv: TextView = itemView.findViewById(R.id.titleTv)
        var detailsTv: TextView = itemView.findViewById(R.id.detailsTv)
        var playBtn: ImageView = itemView.findViewById(R.id.playBtn)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): ZikirViewHolder {
        // Inflated without attaching; the RecyclerView adds the row and viewGroup only gives
        // layout params.
        return ZikirViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_zikir, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return zikirList.size
    }

    override fun onBindViewHolder(@NonNull holder: ZikirViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val content: Content = zikirList[position]
        holder.titleTv.text = content.title
        holder.detailsTv.text = content.details
        // The pause icon comes from the platform's drawables and the play icon from the app's own.
        holder.playBtn.setImageResource(
            if (position == playingPosition) android.R.drawable.ic_media_pause
            else R.drawable.ic_baseline_play_circle_outline
        )
        holder.playBtn.setOnClickListener {
            // Tapping the playing row reports isPlay true and resets playingPosition to -1;
            // tapping any other row reports false and makes that row the playing one, so at most
            // one row shows pause.
            val isPlay = position == playingPosition
            itemClickListener.OnZikirItemClickListener(holder.playBtn, position, isPlay)
            // The listener is told the state from before the tap, since playingPosition changes
            // only after it returns.
            playingPosition = if (isPlay) -1 else position
            // Every row is rebound, so the row that was playing before also drops its pause icon.
            notifyDataSetChanged()
        }
    }
}
