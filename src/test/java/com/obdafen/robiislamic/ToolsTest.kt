/*
 * Drives the splash, tasbih counter, zakat calculator, qibla compass, app-info and no-internet
 * screens under Robolectric, with PortalServer answering requests. Screens are opened through open
 * and read with small view helpers. Their effects are checked through started intents, toasts,
 * dialogs, the shadow vibrator and sensor manager, and the values SessionManager stored. The
 * device counts as online unless offline clears the active network, and that must happen before
 * the screen it affects is opened.
 */
package com.obdafen.robiislamic

import android.app.Activity
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Looper
import android.os.Vibrator
import android.view.View
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.view.animation.Transformation
import android.widget.EditText
import android.widget.TextView
import com.github.lzyzsd.circleprogress.DonutProgress
import com.obdafen.robiislamic.ui.MainActivity
import com.obdafen.robiislamic.ui.activity.AppInfoActivity
import com.obdafen.robiislamic.ui.activity.NoInternetActivity
import com.obdafen.robiislamic.ui.activity.QuiblaCompassActivity
import com.obdafen.robiislamic.ui.activity.SplashActivity
import com.obdafen.robiislamic.ui.activity.TasbihCounterActivity
import com.obdafen.robiislamic.ui.activity.ZakatCalculatorActivity
import com.obdafen.robiislamic.util.SessionManager
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.ShadowToast
import portal.PortalServer

/** Jobs 1, 12-15 and 22: splash, tasbih, zakat, qibla, app info and the no-internet screen. */
@RunWith(RobolectricTestRunner::class)
class ToolsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestPortal.init()

    /**
     * With no active network info, the app's connectivity check sees the device as offline.
     */
    private fun offline() =
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)

    /**
     * Runs the full setup, so the screen is resumed and visible when returned.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)) =
        Robolectric.buildActivity(cls, intent).setup()

    /**
     * Type selects what AppInfoActivity shows; Title is passed along as given.
     */
    private fun info(title: String, type: String) = open(
        AppInfoActivity::class.java,
        Intent(app, AppInfoActivity::class.java).putExtra("Title", title).putExtra("Type", type)
    ).get()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility
    /**
     * Consumes the next started intent and gives its class name, or null when nothing started.
     */
    private fun started() = shadowOf(app).nextStartedActivity?.component?.className
    private fun waitMs(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Walks the view tree depth first and holds when any TextView's text equals s exactly.
     */
    private fun View.shows(s: String): Boolean = (this is TextView && text.toString() == s) ||
        (this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(s) })

    @Test
    fun splashStoresTheNumberThenOpensMain() {
        // Makes the portal report this number to the splash's number request.
        PortalServer.setHeaderMsisdn("8801812345678")
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = open(SplashActivity::class.java, launch).get()
        val session = SessionManager(app)
        // Waits until the splash has stored the number and set isMsisdn to "yes".
        TestPortal.waitUntil { session.isMsisdn == "yes" }
        assertEquals("8801812345678", session.phone)
        // After the 2500 ms splash delay, MainActivity starts and the splash finishes.
        waitMs(2500)
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(splash.isFinishing)
        // An empty reply leaves the stored number and the splash goes on.
        PortalServer.answer("iapp_request_msisdn.php", 200, "[]")
        open(SplashActivity::class.java, launch)
        // The condition turns true only after 500 ms of wall time, so the loop keeps idling the
        // looper while the empty reply comes back.
        val end = System.currentTimeMillis() + 500
        TestPortal.waitUntil { System.currentTimeMillis() > end }
        waitMs(2500)
        assertEquals(MainActivity::class.java.name, started())
        // The empty reply changes nothing that was stored.
        assertEquals("yes", session.isMsisdn)
    }

    @Test
    fun splashOfflineOpensNoInternet() {
        offline()
        open(SplashActivity::class.java)
        waitMs(2500)
        assertEquals(NoInternetActivity::class.java.name, started())
        // Offline, no request reaches the portal at all.
        assertTrue(PortalServer.log().isEmpty())
    }

    @Test
    fun tasbihWrapsAt100WithVibrationAndKeepsCounts() {
        val first = open(TasbihCounterActivity::class.java)
        val a = first.get()
        val vibrator = shadowOf(app.getSystemService(Vibrator::class.java))
        // 99 taps stay below the wrap, so nothing vibrates.
        repeat(99) { a.click(R.id.rootLay) }
        assertEquals(0L, vibrator.milliseconds)
        // The hundredth tap wraps the ring to 0 while the count reads 100, and the vibrator runs
        // for 100 ms.
        a.click(R.id.rootLay)
        val donut = a.findViewById<DonutProgress>(R.id.donutProgress)
        assertEquals("100", a.text(R.id.numberTv))
        assertEquals("0", donut.donut_progress)
        assertEquals("100", donut.text)
        assertEquals(100L, vibrator.milliseconds)
        a.click(R.id.rootLay)
        // The counts outlive the activity: a new instance reads back 101, with its ring at 101 mod
        // 100 = 1.
        first.pause().stop().destroy()

        val b = open(TasbihCounterActivity::class.java).get()
        assertEquals("101", b.text(R.id.numberTv))
        assertEquals("1", b.findViewById<DonutProgress>(R.id.donutProgress).donut_progress)
        // Reset zeroes the shown number and both stored counts.
        b.click(R.id.resetButton)
        assertEquals("0", b.text(R.id.numberTv))
        assertTrue(SessionManager(app).tasbihCount == 0 && SessionManager(app).tasbihHundredCount == 0)
    }

    /**
     * Opens a fresh calculator, fills the silver price and each (field id, value) pair, then taps
     * OK.
     */
    private fun zakat(silver: String, vararg amounts: Pair<Int, String>): Activity {
        val a = open(ZakatCalculatorActivity::class.java).get()
        a.findViewById<EditText>(R.id.rupaNetEt).setText(silver)
        for ((id, value) in amounts) a.findViewById<EditText>(id).setText(value)
        a.click(R.id.okButton)
        return a
    }

    @Test
    fun zakatAboveNisabIsTwoAndHalfPercentOfNetAssetsPlusFixedAmounts() {
        // Gold 60000 plus cash 40000, less the 20000 in taxBBBEt, gives 80000 net. 2.5% of that is
        // 2000, and the fixed 300 brings the total to 2300. The note names 52000, which is below
        // the 80000 net.
        val a = zakat(
            "1000", R.id.goaldAAAEt to "60000", R.id.cashAAAEt to "40000",
            R.id.taxBBBEt to "20000", R.id.cowCCCEt to "300"
        )
        assertEquals(View.VISIBLE, a.shown(R.id.layoutHh))
        assertEquals("80000.0/- Taka", a.text(R.id.zakatResultTotalProperty))
        assertEquals("2300.0/- Taka", a.text(R.id.zakatResultTotalZakat))
        assertTrue(a.text(R.id.zakatResultNote).contains("52000.0"))
        // The silver price is kept for the next visit.
        assertEquals("1000.0", open(ZakatCalculatorActivity::class.java).get().text(R.id.rupaNetEt))
    }

    @Test
    fun zakatBelowNisabIsNone() {
        // Cash of 50000 is below the 52000 the note names for the same silver price, so the other
        // title shows and the zakat total is hidden.
        val a = zakat("1000", R.id.cashAAAEt to "50000")
        assertEquals("এ বছর আপনার কোন যাকাত আসেনি", a.text(R.id.zakatResultYearTitle))
        assertEquals(View.INVISIBLE, a.shown(R.id.zakatResultTotalZakat))
    }

    @Test
    fun zakatWithFixedAmountsOnlyIsTheirSum() {
        // The fixed amounts 500 + 100 give 600 with no net property; a lone "." in the gold field
        // counts as nothing, so the total property is 0.0.
        val a = zakat("1000", R.id.cowCCCEt to "500", R.id.gotcCCCEt to "100", R.id.goaldAAAEt to ".")
        assertEquals("0.0/- Taka", a.text(R.id.zakatResultTotalProperty))
        assertEquals("600.0/- Taka", a.text(R.id.zakatResultTotalZakat))
    }

    @Test
    fun zakatRefusesAnEmptySilverPriceAndClearEmptiesTheFields() {
        // An empty silver price raises a toast and shows no result panel.
        val a = zakat("", R.id.cashAAAEt to "50000")
        assertEquals("নিসাবের পরিমাণ দিন", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.shown(R.id.layoutHh))
        a.click(R.id.clearAllTV)
        assertEquals("", a.text(R.id.cashAAAEt))
        // A lone "." as the silver price is refused the same way.
        assertEquals(View.GONE, zakat(".", R.id.cashAAAEt to "50000").shown(R.id.layoutHh))
    }

    @Test
    fun qiblaDialTurnsAgainstTheHeading() {
        // Both sensors are added: the magnetic one spares the missing-sensor dialog, and the
        // orientation one feeds the dial.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION)
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD))
        sensors.addSensor(orientation)
        val compass = open(QuiblaCompassActivity::class.java)
        val a = compass.get()
        assertNull(ShadowDialog.getLatestDialog())
        // One orientation event with a heading of 89.6 degrees.
        sensors.sendSensorEventToListeners(
            SensorEventBuilder.newBuilder().setSensor(orientation).setValues(floatArrayOf(89.6f)).build()
        )
        val turn = a.findViewById<View>(R.id.main_image_dial).animation as RotateAnimation
        val t = Transformation()
        // The rotation is initialized with sizes, then run at time 0 and again far past its end,
        // so t holds the final rotation.
        turn.initialize(100, 100, 100, 100)
        turn.getTransformation(0, t)
        turn.getTransformation(1_000_000_000, t)
        // m[3] is the sine term of the 3x3 rotation matrix; sin(-89.6°) is about -0.99998, inside
        // the 0.001 tolerance.
        val m = FloatArray(9).also { t.matrix.getValues(it) }
        assertEquals(-1f, m[3], 0.001f) // sin(-90°): heading 90 turns the dial to -90 degrees
        // Pausing unregisters the activity as listener, and resuming registers it again.
        compass.pause()
        assertFalse(sensors.hasListener(a))
        compass.resume()
        assertTrue(sensors.hasListener(a))
    }

    @Test
    fun qiblaWarnsWithoutAMagneticSensor() {
        // With no sensors added, opening shows the warning dialog with the missing-sensor string.
        open(QuiblaCompassActivity::class.java)
        val message = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.warning_sencor_not_found), message.text.toString())
    }

    @Test
    fun appInfoShowsTheDeviceDetails() {
        // Type "info" shows the device section, built from Build and the package info.
        val a = info("Version", "info")
        assertEquals("Device Info", a.text(R.id.textView3))
        assertEquals(View.VISIBLE, a.shown(R.id.llAppinfo))
        assertEquals("Brand: " + Build.MANUFACTURER, a.text(R.id.deviceBrand))
        val version = app.packageManager.getPackageInfo(app.packageName, 0).versionName
        assertEquals("Current app version: $version", a.text(R.id.deviceVersion))
    }

    @Test
    fun appInfoHelpPageComesFromThePortal() {
        // Type "help" loads its text from the portal; once it arrives, the device section and the
        // progress bar are hidden, and the log holds the help request.
        val a = info("Help", "help")
        TestPortal.waitUntil { a.text(R.id.tvInfo).isNotEmpty() }
        assertEquals("Help", a.text(R.id.textView3))
        assertEquals(View.GONE, a.shown(R.id.llAppinfo))
        assertEquals(View.GONE, a.shown(R.id.infoProgress))
        assertTrue(PortalServer.log().any { "help" in it })
    }

    @Test
    fun noInternetTryAgainOpensMainWhenOnlineElseSaysSoAndExitCloses() {
        // Online, try again opens MainActivity and finishes this screen.
        val online = open(NoInternetActivity::class.java).get()
        online.click(R.id.tryAgainButton)
        assertEquals(MainActivity::class.java.name, started())
        assertTrue(online.isFinishing)

        offline()
        val a = open(NoInternetActivity::class.java).get()
        // Offline, try again starts nothing and puts a message in the window; idling first lets
        // any posted view change run.
        a.click(R.id.tryAgainButton)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(a.window.decorView.shows("Please connect your device with internet"))
        assertNull(started())
        // Exit finishes the screen.
        a.click(R.id.exitAppBtn)
        assertTrue(a.isFinishing)
    }
}
