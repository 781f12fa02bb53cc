package com.obdafen.robiislamic

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

/** Starts the portal stand-in once, points the app's base-URL setting at it and waits for replies. */
object TestPortal {
    val url: String by lazy { PortalServer.start().also { System.setProperty("portal.url", it) } }

    fun init() {
        url
        PortalServer.reset()
    }

    /** Idles the main looper (where Retrofit posts its callbacks) until [done] holds. */
    fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
