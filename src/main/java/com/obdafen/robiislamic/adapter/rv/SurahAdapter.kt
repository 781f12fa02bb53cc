/*
 * Shows a surah list in which some entries are section headers and the rest are normal rows, all
 * built from the single item_single_surah layout. onBindViewHolder uses content.isHeader to choose
 * which half of the layout is visible. It then fills the title, duration and serial number, and
 * forwards taps to the OnItemClickListener with the row view and position. The adapter only reads
 * surahList and calls no notify methods.
 */
package com.obdafen.robiislamic.adapter.rv

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.surah.Content
import com.google.android.material.card.MaterialCardView

class SurahAdapter(
    private var context: Context,
    private var surahList: List<Content>,
    private var itemClickListener: OnItemClickListener
) : RecyclerView.Adapter<SurahAdapter.SurahViewHolder>() {

    /**
     * One holder carries both the header block and the card block; each bind shows only one of
     * them.
     */
    inner class SurahViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var headerView: RelativeLayout = itemView.findViewById(R.id.headerView)
        var cardView: MaterialCardView = itemView.findViewById(R.id.cardView)
        var titleTv: TextView = itemView.findViewById(R.id.titleTv)
        var durationTv: TextView = itemView.findViewById(R.id.durationTv)
        var slNoTv: TextView = itemView.findViewById(R.id.slNoTv)
        var headerTv: TextView = itemView.findViewById(R.id.section_header)

    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): SurahViewHolder {
        return  SurahViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_single_surah, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return surahList.size
    }

    override fun onBindViewHolder(@NonNull holder: SurahViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val content : Content = surahList[position]
        // Both visibilities are set on every bind because holders are recycled: a header row
        // reused for a normal item must hide headerView again.
        if (content.isHeader){
            holder.headerView.visibility = View.VISIBLE
            holder.cardView.visibility = View.GONE
            holder.headerTv.text = content.header
        }
        else{
            holder.headerView.visibility = View.GONE
            holder.cardView.visibility = View.VISIBLE
        }
        // Title and duration are filled for header rows as well, even though their card is hidden.
        holder.titleTv.text = content.contentnameBn
        holder.durationTv.text = content.duration
        // Serial numbers are zero-padded to two digits
        if (position != 0){
            // The number is the adapter position with headers counted. Position 5 shows "05",
            // position 12 shows "12", and position 0 leaves slNoTv with whatever text it already
            // had.
            if (position < 10){
                holder.slNoTv.text = "0${position}"
            }
            else{
                holder.slNoTv.text = "$position"
            }
        }

        holder.itemView.setOnClickListener {
            itemClickListener.onItemClickListener(holder.itemView, position)
        }
    }
}
