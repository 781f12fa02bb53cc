/*
 * A BaseAdapter that feeds a spinner from zilaList, with getItemId returning the position itself.
 * getView reuses convertView when one is given, otherwise inflates item_zila_spinner, and writes
 * the zila's name into it.
 */
package com.obdafen.robiislamic.adapter.rv

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.model.response.ramadanCalender.Zillalist

/**
 * Shows each zila's name, for the spinner and its drop-down alike.
 */
class ZilaSpinnerAdapter(
    private var context: Context,
    private var zilaList: List<Zillalist>
) : BaseAdapter() {

    override fun getCount(): Int = zilaList.size

    override fun getItem(position: Int): Zillalist = zilaList[position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.item_zila_spinner, parent, false)
        (view as TextView).text = zilaList[position].zillaname
        return view
    }
}
