package com.obdafen.robiislamic.interfaces

import android.view.View

/** A tap on the row at [position]. */
interface OnItemClickListener {
    fun onItemClickListener(view: View, position: Int)
}
