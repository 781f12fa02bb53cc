/*
 * Registers a broadcast receiver on a PlayerActivity with explicit flags, exposed as a static
 * method so Java callers can use it.
 */
package com.obdafen.robiislamic.util

import android.content.BroadcastReceiver
import android.content.IntentFilter
import com.obdafen.robiislamic.ui.activity.PlayerActivity

/**
 * Holds no state; the result is whatever the activity's registerReceiver returns, an Intent or
 * null.
 */
object ReceiverRegistration {
    /** Registers [receiver] through the overload that takes registration flags. */
    @JvmStatic
    fun registerReceiverWithFlags(
        activity: PlayerActivity,
        receiver: BroadcastReceiver,
        filter: IntentFilter,
        flags: Int
    ) = activity.registerReceiver(receiver, filter, flags)
}
