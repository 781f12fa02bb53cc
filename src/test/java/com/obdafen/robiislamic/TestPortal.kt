package com.obdafen.robiislamic

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

/** Starts the portal stand-in, points the app's base-URL setting at it and waits for replies. */
object TestPortal {
    val url: String get() = PortalServer.start()

    fun init() {
        // Retrofit hands its replies to the main looper only on a VM that names itself as Android's.
        System.setProperty("java.vm.name", "Dalvik")
        // Each Robolectric sandbox has its own server; the setting names the one of the running test.
        System.setProperty("portal.url", url)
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
