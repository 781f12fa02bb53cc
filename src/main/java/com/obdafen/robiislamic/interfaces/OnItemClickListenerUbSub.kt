package com.obdafen.robiislamic.interfaces

import android.view.View

/** A tap on the unsubscribe action of the package at [position]. */
interface OnItemClickListenerUbSub {
    fun OnItemClickListenerUbSub(itemview: View, position: Int)
}
