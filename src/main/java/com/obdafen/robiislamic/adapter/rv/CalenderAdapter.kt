/*
 * A RecyclerView adapter that renders each Ramadantime in timeList as an item_calender row.
 * CalenderViewHolder finds the four text views once per inflated row, and onBindViewHolder copies
 * the day, date, sehri and iftar strings of the item at that position into them.
 */
package com.obdafen.robiislamic.adapter.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.model.response.ramadanCalender.Ramadantime

/**
 * One row per Ramadan day: day number, date, sehri and iftar.
 */
class CalenderAdapter(
    private var context: Context,
    private var timeList: List<Ramadantime>
) : RecyclerView.Adapter<CalenderAdapter.CalenderViewHolder>() {

    inner class CalenderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var dayTv: TextView = itemView.findViewById(R.id.dayTv)
        var dateTv: TextView = itemView.findViewById(R.id.dateTv)
        var sehriTv: TextView = itemView.findViewById(R.id.sehriTv)
        var iftarTv: TextView = itemView.findViewById(R.id.iftarTv)
    }

    @NonNull
    override fun onCreateViewHolder(@NonNull viewGroup: ViewGroup, viewType: Int): CalenderViewHolder {
        // Inflated without attaching; the RecyclerView adds the row and viewGroup only supplies
        // layout params.
        return CalenderViewHolder(LayoutInflater.from(viewGroup.context).inflate(R.layout.item_calender, viewGroup, false))
    }

    override fun getItemCount(): Int {
        return timeList.size
    }

    override fun onBindViewHolder(@NonNull holder: CalenderViewHolder, position: Int) {
        // All four texts are overwritten on each bind, so a recycled row never shows values from
        // its previous item.
        val time: Ramadantime = timeList[position]
        holder.dayTv.text = time.day
        holder.dateTv.text = time.date
        holder.sehriTv.text = time.sehri
        holder.iftarTv.text = time.iftar
    }
}
