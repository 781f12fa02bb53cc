/*
 * Starts activities with string extras: each setIntent overload adds catcode and title to the
 * caller's intent, and the longer one also adds contentType, then launches it.
 * goToSdpPaymentActivity opens SDPGETWayActivity with a webUrl extra.
 */
package com.obdafen.robiislamic.util

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.obdafen.robiislamic.ui.activity.SDPGETWayActivity

class ActionClick {
    fun setIntent(
        context: Context,
        java: Class<Activity>,
        intent: Intent,
        catCode: String,
        title: String
    ) {
        // The intent is changed in place, so a caller that reuses it keeps these extras.
        intent.putExtra("catcode", catCode)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun setIntent(
        context: Context,
        java: Class<Activity>,
        intent: Intent,
        catCode: String,
        contentType: String,
        title: String
    ) {
        intent.putExtra("catcode", catCode)
        intent.putExtra("contentType", contentType)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    fun goToSdpPaymentActivity(context: Context, webUrl: String) {
        val intent = Intent(context, SDPGETWayActivity::class.java)
        intent.putExtra("webUrl", webUrl)
        context.startActivity(intent)
    }
}
