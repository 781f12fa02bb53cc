/*
 * Runs when the process starts, before any activity: it forces the light theme app-wide, enables
 * Facebook SDK request logging and starts its app-event logging.
 */
package com.obdafen.robiislamic.util

import android.app.Application

import androidx.appcompat.app.AppCompatDelegate

import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.appevents.AppEventsLogger

class MyApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        FacebookSdk.addLoggingBehavior(LoggingBehavior.REQUESTS)
        AppEventsLogger.activateApp(this)
    }
}
