package com.obdafen.robiislamic.interfaces

import android.view.View

/** A tap on the play button of the zikir at [position]; [isPlay] is whether that row was playing. */
interface OnZikirItemClickListener {
    fun OnZikirItemClickListener(view: View, position: Int, isPlay: Boolean)
}
