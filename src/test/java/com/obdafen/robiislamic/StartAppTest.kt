/*
 * Runs the app from its launcher intent through the splash to MainActivity with native graphics,
 * then lays out, prints and draws the main window. The splash gets 2500 ms of looper time, and the
 * main activity is built from the intent the splash started. The test then waits up to 10 s for
 * home rows before reading the view tree. Texts are gathered depth first from visible views, and
 * the drawn bitmap is written as a PNG file.
 */
package com.obdafen.robiislamic

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The start (README): launches the manifest's launcher activity as Android would, lets the splash
 * route to MainActivity, waits for the home content from the portal stand-in, prints the texts on
 * screen and writes target/start-screenshot.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartAppTest {
    @Test
    fun startShowsHome() {
        TestPortal.init()
        val app = RuntimeEnvironment.getApplication()
        // Resolves the manifest's launcher activity for this package, as a home screen would.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(launch)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // Builds whatever activity the splash started, rather than naming MainActivity.
        val main = start(shadowOf(splash).nextStartedActivity)
        val home = main.findViewById<RecyclerView>(R.id.homeRecyclerView)
        TestPortal.waitUntil(10000) { (home.adapter?.itemCount ?: 0) > 0 }
        val root = main.window.decorView
        // 822 x 1782 px is the configured 411 x 891 dp at xhdpi, 2 px per dp; measuring and laying
        // out at exactly that size gives the texts and screenshot a full screen.
        root.measure(View.MeasureSpec.makeMeasureSpec(822, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1782, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 822, 1782)
        val texts = ArrayList<String>()
        collect(root, texts)
        println("== ${main.javaClass.simpleName} on screen:")
        texts.forEach { println(it) }
        val shot = Bitmap.createBitmap(822, 1782, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        File("target").mkdirs()
        File("target/start-screenshot.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/start-screenshot.png")
        assertTrue(texts.size > 5)
    }

    /**
     * Builds the activity class the intent's component names, so the run follows the manifest and
     * the splash.
     */
    @Suppress("UNCHECKED_CAST")
    private fun start(intent: android.content.Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent)
            .setup().get()

    private fun collect(v: View, out: MutableList<String>) {
        // A non-visible view hides its whole subtree, so both INVISIBLE and GONE branches are
        // skipped.
        if (v.visibility != View.VISIBLE) return
        if (v is TextView && v.text.isNotBlank()) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) collect(v.getChildAt(i), out)
    }
}
