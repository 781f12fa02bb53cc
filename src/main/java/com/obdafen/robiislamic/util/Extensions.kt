/*
 * Small helpers for error logging under one fixed tag, short toasts and long snackbars.
 */
package com.obdafen.robiislamic.util

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar

/** Logs [msg] at error level under the tag "tag". */
fun showLogE(msg: String) {
    Log.e("tag", msg)
}

fun showToast(context: Context, msg: String) {
    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
}

/**
 * Without the JvmName, this extension and the top-level showToast(Context, String) would compile
 * to the same static Java signature and clash.
 */
@JvmName("showToastIn")
fun Context.showToast(msg: String) {
    showToast(this, msg)
}

fun showSnackBar(view: View, msg: String) {
    Snackbar.make(view, msg, Snackbar.LENGTH_LONG).show()
}
