/*
 * Exercises MainActivity and the screens it reaches under Robolectric, with every network reply
 * coming from PortalServer, which TestPortal.init resets before each test. Each test builds an
 * activity and waits with TestPortal.waitUntil until Retrofit callbacks have run on the main
 * looper. It then idles further with settle so views lay out, clicks views and reads the intents
 * Robolectric records as started. Started intents form a queue, so next and opened consume them in
 * the order the taps happened, and an intent left unread would shift every later check.
 */
package com.obdafen.robiislamic

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.media.AudioManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.obdafen.robiislamic.adapter.rv.HomeAdapter
import com.obdafen.robiislamic.adapter.rv.ScrollableListAdapter
import com.obdafen.robiislamic.model.response.home.Content
import com.obdafen.robiislamic.model.response.home.Dayinfo
import com.obdafen.robiislamic.model.response.home.Other
import com.obdafen.robiislamic.model.response.home.Ramadantime
import com.obdafen.robiislamic.model.response.home.Salattime
import com.obdafen.robiislamic.ui.MainActivity
import com.obdafen.robiislamic.ui.activity.PlayerActivity
import com.obdafen.robiislamic.ui.activity.QuiblaCompassActivity
import com.obdafen.robiislamic.ui.activity.SplashActivity
import com.obdafen.robiislamic.ui.activity.TasbihCounterActivity
import com.obdafen.robiislamic.ui.activity.VideoListActivity
import com.obdafen.robiislamic.ui.activity.ZakatCalculatorActivity
import com.obdafen.robiislamic.ui.fragment.HomeFragment
import com.obdafen.robiislamic.ui.fragment.VideoFragment
import com.obdafen.robiislamic.util.SessionManager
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
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import portal.PortalServer
import java.time.Duration

/** The main screen, its home and video tabs, the video list, the player and deep links. */
@RunWith(RobolectricTestRunner::class)
class MainScreensTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = TestPortal.init()

    /**
     * Advances the paused main looper's clock by ms, by default 500 ms, running every message and
     * delayed post that falls due in that time.
     */
    private fun settle(ms: Long = 500) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * setup drives create, start, postCreate, resume and visible, so the returned activity is
     * already on screen and has sent its first requests.
     */
    private fun main(intent: Intent = Intent(app, MainActivity::class.java)) =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Pops the oldest intent not yet consumed from the application's record of started activities;
     * it is null when none is left.
     */
    private fun next(): Intent = shadowOf(app).nextStartedActivity

    /**
     * Consumes the next started intent, fails unless it targets type, and returns it so the caller
     * can check its extras.
     */
    private fun opened(type: Class<*>): Intent = next().also { assertEquals(type.name, it.component!!.className) }

    /**
     * Only rows the RecyclerView has laid out have a view holder; for any other position the !!
     * throws, so callers settle first.
     */
    private fun RecyclerView.row(position: Int): View = findViewHolderForAdapterPosition(position)!!.itemView

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    /** Job 2: a /play/ link ends in the player for its code, a /text/ link on the Video tab. */
    @Test
    fun deepLinksRouteThroughSplashAndMain() {
        // Opens the splash with the link as its data and idles 2500 ms so the splash's delay
        // passes. It then builds MainActivity from exactly the intent the splash started, so
        // whatever the splash forwarded reaches MainActivity.
        fun viaSplash(path: String): MainActivity {
            val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.example$path"))
            Robolectric.buildActivity(SplashActivity::class.java, link.setClass(app, SplashActivity::class.java)).setup()
            settle(2500)
            return main(opened(MainActivity::class.java))
        }
        viaSplash("/play/lec02")
        // The first MainActivity turns the /play/ path into a PlayerActivity start whose cc extra
        // is the last path segment, lec02.
        assertEquals("lec02", opened(PlayerActivity::class.java).getStringExtra("cc"))
        val main = viaSplash("/text/namaz")
        // The app bar title and the fragment set together show that a /text/ link selects the
        // Video tab and never creates the Home fragment.
        assertEquals("Video", main.findViewById<View>(R.id.appBarMain).text(R.id.titleTv))
        assertTrue(main.supportFragmentManager.fragments.any { it is VideoFragment })
        assertFalse(main.supportFragmentManager.fragments.any { it is HomeFragment })
    }

    /** Job 3: the stand-in's home rows; each item and see-all opens the screen its type names, with catcode and title. */
    @Test
    fun homeRowsAndItemTapOpenItsScreen() {
        val rv = main().findViewById<RecyclerView>(R.id.homeRecyclerView)
        // The adapter is set only once the home reply has come back, so this waits for the portal.
        TestPortal.waitUntil { rv.adapter != null }
        val home = rv.adapter as HomeAdapter
        assertEquals(7, home.itemCount) // day, prayer times, Ramadan, four sections
        settle()
        // Row 0 is the day card; its prayer name depends on the clock, so any of the five names
        // passes, and the countdown only has to have the hh:mm:ss shape.
        val day = rv.row(0)
        assertTrue(day.text(R.id.tvWoaktName) in listOf("Fajr", "Dhuhr", "Asr", "Maghrib", "Isha"))
        assertTrue(day.text(R.id.tvWoaktCountDownTime).matches(Regex("\\d\\d:\\d\\d:\\d\\d")))
        val opened = ArrayList<Intent>()
        // Positions 3 to 6 are the sections; each is created and bound by hand, so the checks do
        // not depend on which rows the layout has attached, and its inner list is walked the same
        // way.
        val titles = (3..6).map { p ->
            val section = home.createViewHolder(rv, home.getItemViewType(p)).also { home.bindViewHolder(it, p) }.itemView
            val items = section.findViewById<RecyclerView>(R.id.recyclerView).adapter as ScrollableListAdapter
            for (i in 0 until items.itemCount) {
                // View type 0 is used for every inner item; each click must start one activity
                // whose title extra equals the item's shown title.
                val item = items.createViewHolder(rv, 0).also { items.bindViewHolder(it, i) }.itemView
                item.performClick()
                opened += next().also { assertEquals(item.text(R.id.titleTv), it.getStringExtra("title")) }
            }
            val seeAll = section.findViewById<View>(R.id.seeAllBtn)
            // performClick returns true only when a click listener ran, so a visible see-all
            // without a listener consumes no intent.
            if (seeAll.visibility == View.VISIBLE && seeAll.performClick()) opened += next()
            // The section's heading is this iteration's value, giving the four titles checked
            // below.
            section.text(R.id.itemNameTv)
        }
        assertEquals(listOf("Quran Recitation", "Islamic Videos", "Daily Worship", "Tools"), titles)
        // Describes an intent as its class's simple name, then catcode and contentType;
        // listOfNotNull drops missing extras, so "VideoListActivity lectures" has no content type.
        fun Intent.named() = listOfNotNull(component!!.className.substringAfterLast('.'),
            getStringExtra("catcode"), getStringExtra("contentType")).joinToString(" ")
        // Fourteen intents in tap order, each section's items first and then its see-all when one
        // ran; a missing or extra click shifts every later entry.
        assertEquals(listOf("AudioContentActivity quran", "AudioContentActivity naat", "AudioContentActivity quran",
            "VideoListActivity lectures", "VideoListActivity tilawat", "VideoListActivity lectures",
            "TextContentActivity namaz text", "TextContentActivity wudu text", "ZikirActivity zikir", "AsmaulHusnaActivity 99names",
            "RamadanClanderActivity ramadan", "TasbihCounterActivity tasbih", "ZakatCalculatorActivity zakat",
            "QuiblaCompassActivity qibla"), opened.map { it.named() })
    }

    /** Rule: one row per kind, the Ramadan row only when the payload has Ramadan times. */
    @Test
    fun rowKindsWithAndWithoutRamadanTime() {
        val activity = main()
        // Hand-built rows give HomeAdapter a fixed payload that does not depend on the portal or
        // the clock.
        val day = Dayinfo("Friday", "Asr", "15:41", "17:16", "06:31", "17:14")
        val salat = Salattime("05:12", "11:57", "15:41", "17:16", "18:36")
        val others = listOf(Other("Tools", "tools", "tasbih", "no", listOf(Content("tasbih", "tasbih", "Tasbih", ""))))
        // Builds a HomeAdapter over the given rows and returns the view type at each position; the
        // three time strings are passed as they are.
        fun kinds(vararg rows: Any?): List<Int> {
            val adapter = HomeAdapter(activity, arrayListOf(*rows), "15:00:00", "03:00:00", "03:00:00 -PM")
            return (0 until adapter.itemCount).map { adapter.getItemViewType(it) }
        }
        // A list of Other rows expands into one section row per element: with a one-element list,
        // four inputs give four rows.
        assertEquals(listOf(HomeAdapter.TYPE_DAY, HomeAdapter.TYPE_PRAYER, HomeAdapter.TYPE_RAMADAN, HomeAdapter.TYPE_SECTION),
            kinds(day, salat, Ramadantime("05:02", "17:16"), others))
        // Without a Ramadantime there is no Ramadan row, and the two-element others + others list
        // yields two section rows, so three inputs still give four rows.
        assertEquals(listOf(HomeAdapter.TYPE_DAY, HomeAdapter.TYPE_PRAYER, HomeAdapter.TYPE_SECTION, HomeAdapter.TYPE_SECTION),
            kinds(day, salat, others + others))
    }

    /** Job 4: the Video tab lists the categories; a tap opens that category's list. */
    @Test
    fun videoTabListsCategoriesAndOpensList() {
        val main = main()
        // The home reply is awaited before the switch, so it cannot arrive while the Video tab is
        // loading.
        TestPortal.waitUntil { main.findViewById<RecyclerView>(R.id.homeRecyclerView).adapter != null }
        main.findViewById<BottomNavigationView>(R.id.mainNavView).selectedItemId = R.id.navigation_video
        // The safe calls cover the time before VideoFragment has inflated its list; the portal
        // answers three categories.
        TestPortal.waitUntil { main.findViewById<RecyclerView>(R.id.videoRecyclerView)?.adapter?.itemCount == 3 }
        settle()
        val rv = main.findViewById<RecyclerView>(R.id.videoRecyclerView)
        assertEquals("Islamic Lectures", rv.row(0).text(R.id.titleTv))
        // Tapping the first category starts VideoListActivity with that category's catcode, and
        // with its name as the title extra.
        rv.row(0).performClick()
        val open = opened(VideoListActivity::class.java)
        assertEquals("lectures", open.getStringExtra("catcode"))
        assertEquals("Islamic Lectures", open.getStringExtra("title"))
    }

    /** A Home reply that comes after leaving for the Video tab is dropped; recreating keeps the Video tab alone. */
    @Test
    fun leavingHomeEarlyAndRecreatingKeepTheVideoTab() {
        // Only create and start run, so the Home request goes out but the activity is not resumed
        // when the tab changes.
        val controller = Robolectric.buildActivity(MainActivity::class.java).create().start()
        controller.get().findViewById<BottomNavigationView>(R.id.mainNavView).selectedItemId = R.id.navigation_video
        // Commits the tab switch at once, so the Video fragment is in place before any Home reply
        // is delivered.
        controller.get().supportFragmentManager.executePendingTransactions()
        settle()
        controller.resume()
        TestPortal.waitUntil { controller.get().findViewById<RecyclerView>(R.id.videoRecyclerView)?.adapter?.itemCount == 3 }
        // recreate saves and restores instance state; the restored container must hold
        // VideoFragment, and no HomeFragment may come back next to it.
        val fm = controller.recreate().get().supportFragmentManager
        assertTrue(fm.findFragmentById(R.id.frameLayout) is VideoFragment)
        assertFalse(fm.fragments.any { it is HomeFragment })
    }

    /** Job 5 and the paging stop, on the start's screen: pages load while scrolling until an empty page; taps open player and tasbih. */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xhdpi")
    fun videoListPagesUntilNoMoreAndOpensPlayer() {
        val intent = Intent(app, VideoListActivity::class.java).putExtra("catcode", "lectures").putExtra("title", "Islamic Lectures")
        val list = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        val rv = list.findViewById<RecyclerView>(R.id.videoRecyclerView)
        // The first page holds 20 videos.
        TestPortal.waitUntil { rv.adapter?.itemCount == 20 }
        settle()
        assertEquals("Islamic Lectures", list.findViewById<TextView>(R.id.pageTitle).text.toString())
        // A plain tap on the first row opens the player for lec01; a long press on the second row
        // opens the tasbih counter.
        rv.row(0).performClick()
        assertEquals("lec01", opened(PlayerActivity::class.java).getStringExtra("cc"))
        rv.row(1).performLongClick()
        opened(TasbihCounterActivity::class.java)
        // The first 200 px scroll asks for page 2, which adds three videos, for 23 in all.
        rv.scrollBy(0, 200)
        TestPortal.waitUntil { rv.adapter!!.itemCount == 23 }
        settle()
        // The next scroll asks for page 3, whose reply is empty; the list shows the toast and
        // stops paging.
        rv.scrollBy(0, 200)
        TestPortal.waitUntil { ShadowToast.showedToast("No more videos to load.") }
        settle()
        // Scrolling back up and down again sends no further request, so the log holds only pages
        // 1, 2 and 3.
        rv.scrollBy(0, -400)
        rv.scrollBy(0, 400)
        settle()
        // take(1) keeps a single digit of the page parameter, which covers pages below 10.
        val pages = PortalServer.log().filter { it.contains("album_single_robi") }.map { it.substringAfter("page=").take(1) }
        assertEquals(listOf("1", "2", "3"), pages)
        // A fresh list starts again at page 1 with 20 videos.
        val more = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.videoRecyclerView)
        TestPortal.waitUntil { more.adapter?.itemCount == 20 }
        settle()
        // From here on, the album endpoint answers an empty array, so this list's page 2 is empty
        // and gives the second toast.
        PortalServer.answer("iapp_json_album_single_robi.php", 200, "[]")
        more.scrollBy(0, 200)
        TestPortal.waitUntil { ShadowToast.shownToastCount() == 2 }
        // With the same empty answer, a third list's first page is empty too, and its loading
        // spinner must still end up hidden.
        val none = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        TestPortal.waitUntil { none.findViewById<View>(R.id.spinKit).visibility == View.GONE }
    }

    /** Job 5: while the login is held on another device, a tap warns instead of playing. */
    @Test
    fun videoListTapWhileSignedInElsewhereWarns() {
        // The value is stored before the list is built, so the tap already sees the login as held
        // on another device.
        SessionManager(app).concurrentValue = 1
        val intent = Intent(app, VideoListActivity::class.java).putExtra("catcode", "lectures")
        val rv = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get().findViewById<RecyclerView>(R.id.videoRecyclerView)
        TestPortal.waitUntil { rv.adapter != null }
        settle()
        rv.row(0).performClick()
        // No activity starts; the latest dialog carries the warning instead.
        assertNull(shadowOf(app).nextStartedActivity)
        assertEquals("You are signed in from another device, please sign out from that device",
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
    }

    /** Job 6: the player fetches the details, plays the url and holds its receiver until destroyed. */
    @Test
    fun playerPlaysDetailsAndRegistersReceiver() {
        // cc names the content whose details the player requests.
        val intent = Intent(app, PlayerActivity::class.java).putExtra("cc", "lec02")
        val controller = Robolectric.buildActivity(PlayerActivity::class.java, intent).setup()
        val video = controller.get().findViewById<VideoView>(R.id.videoView)
        // The URI is set only after the details reply arrives.
        TestPortal.waitUntil { shadowOf(video).videoURIString != null }
        assertTrue(shadowOf(video).videoURIString.endsWith("media/video/lec02.mp4"))
        assertEquals("The Meaning of Salah", controller.get().findViewById<TextView>(R.id.pageTitle).text.toString())
        assertTrue(video.isPlaying)
        controller.get().findViewById<View>(R.id.playPauseBtn).performClick()
        assertFalse(video.isPlaying)
        // The noisy-audio receiver must be registered while the player lives and gone after
        // destroy.
        val noisy = Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        assertTrue(shadowOf(app).hasReceiverForIntent(noisy))
        controller.destroy()
        assertFalse(shadowOf(app).hasReceiverForIntent(noisy))
    }

    /** Job 23 and the back-press sequence: drawer items, bottom bar, back closes the drawer, warns, then leaves. */
    @Test
    fun drawerBottomBarAndBackPress() {
        val main = main()
        val menu = main.findViewById<NavigationView>(R.id.nav_view).menu
        // Each drawer item is performed in turn and its intent read at once, described by class
        // simple name plus the Type extra when present.
        val screens = listOf(R.id.nav_subscription, R.id.nav_tasbih_counter, R.id.nav_feedback, R.id.nav_info, R.id.nav_help,
            R.id.nav_licence, R.id.nav_privacy_policy, R.id.nav_namaz_shikkha).map { id ->
            menu.performIdentifierAction(id, 0)
            next().run { listOfNotNull(component!!.className.substringAfterLast('.'), getStringExtra("Type")).joinToString(" ") }
        }
        assertEquals(listOf("SubActivity", "TasbihCounterActivity", "FeedbackActivity", "AppInfoActivity info",
            "AppInfoActivity help", "AppInfoActivity license", "AppInfoActivity privacy", "TextContentActivity"), screens)
        // Rate us asks first; its positive button starts a view intent on the market URI for this
        // package.
        menu.performIdentifierAction(R.id.nav_rateus, 0)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
        assertEquals("market://details?id=${app.packageName}", next().dataString)
        val bar = main.findViewById<BottomNavigationView>(R.id.mainNavView)
        // Switching away and back puts a Home fragment in the container again.
        bar.selectedItemId = R.id.navigation_video
        bar.selectedItemId = R.id.navigation_home
        settle()
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.frameLayout) is HomeFragment)
        // The Zakat and qibla bottom items start their activities instead of swapping fragments.
        bar.selectedItemId = R.id.navigation_Zakat
        opened(ZakatCalculatorActivity::class.java)
        bar.selectedItemId = R.id.navigation_qubla_compass
        opened(QuiblaCompassActivity::class.java)

        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so the drawer is fully open before back is pressed.
        drawer.openDrawer(GravityCompat.START, false)
        // The first back only closes the drawer: no toast and no exit.
        main.onBackPressed()
        settle(1000)
        main.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888))) // runs the close animation
        settle()
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(0, ShadowToast.shownToastCount())
        // The second back warns, and the third, with no looper time between the presses, moves the
        // task to the back.
        main.onBackPressed()
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(main).isTaskMovedToBack)
        main.onBackPressed()
        assertTrue(shadowOf(main).isTaskMovedToBack)
    }
}
