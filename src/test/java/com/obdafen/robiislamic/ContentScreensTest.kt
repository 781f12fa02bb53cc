/*
 * Robolectric tests of the content screens opened from the home items and the drawer: the audio
 * list, the audio player, Asmaul Husna, zikir, text content and the Ramadan calendar. Each test
 * opens an activity with string extras, runs the main looper in 500 ms steps while waiting on
 * TestPortal, and checks views, started intents and the request log. ShadowMediaPlayer records
 * every player created, so tests can ask which data sources are in the STARTED state. Several
 * tests end by giving the portal a bad answer and checking the screen's failure state.
 */
package com.obdafen.robiislamic

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.obdafen.robiislamic.ui.SubActivity
import com.obdafen.robiislamic.ui.activity.AsmaulHusnaActivity
import com.obdafen.robiislamic.ui.activity.AudioContentActivity
import com.obdafen.robiislamic.ui.activity.AudioPlayerActivity
import com.obdafen.robiislamic.ui.activity.RamadanClanderActivity
import com.obdafen.robiislamic.ui.activity.TextContentActivity
import com.obdafen.robiislamic.ui.activity.ZikirActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import portal.PortalServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** Jobs 7-11, started with the extras the home items and the drawer put on their intents. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContentScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    private val players = ArrayList<MediaPlayer>()
    /**
     * Unlike the account tests, this number already carries the 88 prefix.
     */
    private val number = "8801812345678"

    @Before
    fun setUp() {
        TestPortal.init()
        // Every media file reports a 600000 ms length and zero preparation delay, so prepared
        // players can start without extra looper time.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(600000, 0) }
        // Every player the app creates is collected, so playing() and the END-state check can
        // inspect them.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
    }

    private fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, String>): T {
        val intent = Intent(app, cls)
        // Only string extras are supported. With none given, the screen starts without catcode or
        // title.
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** Runs the layout frames and the selections they post. */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    /**
     * Settles the looper on every poll, so work posted between portal replies also runs.
     */
    private fun until(done: () -> Boolean) = TestPortal.waitUntil { settle(); done() }

    /**
     * Null when that position has not been laid out yet.
     */
    private fun row(list: RecyclerView, i: Int): View? = list.findViewHolderForAdapterPosition(i)?.itemView

    private fun text(v: View?, id: Int) = v?.findViewById<TextView>(id)?.text?.toString()

    /** Data sources of the players now playing. */
    private fun playing() = players.filter { shadowOf(it).state == ShadowMediaPlayer.State.STARTED }
        .map { shadowOf(it).dataSource }

    /**
     * Media sits beside the api/ path. With a url ending "…/api/", media("a.mp3") gives
     * "…/media/a.mp3".
     */
    private fun media(path: String) = TestPortal.url.removeSuffix("api/") + "media/" + path

    /**
     * Wrapped as a DataSource so it compares equal to the shadow players' dataSource.
     */
    private fun src(path: String) = DataSource.toDataSource(media(path))

    private fun quranList(): Pair<AudioContentActivity, RecyclerView> {
        val a = open(AudioContentActivity::class.java, "catcode" to "quran", "title" to "Short Surahs")
        val list = a.findViewById<RecyclerView>(R.id.reList)
        // Row 1 existing means the header and at least one item are bound.
        until { row(list, 1) != null }
        return a to list
    }

    @Test
    fun audioListHasHeaderRowThenNumberedItemsAndSendsNonSubscribersToSub() {
        val (a, list) = quranList()
        // One header row plus four items.
        assertEquals(5, list.adapter!!.itemCount)
        val header = row(list, 0)!!
        assertEquals(View.VISIBLE, header.findViewById<View>(R.id.headerView).visibility)
        assertEquals(View.GONE, header.findViewById<View>(R.id.cardView).visibility)
        assertEquals("Short Surahs", text(header, R.id.section_header))
        assertEquals(View.VISIBLE, row(list, 1)!!.findViewById<View>(R.id.cardView).visibility)
        assertEquals("01", text(row(list, 1), R.id.slNoTv))
        assertEquals("Surah Al-Fatiha", text(row(list, 1), R.id.titleTv))
        assertEquals("04", text(row(list, 4), R.id.slNoTv))
        // Tapping the header must start nothing.
        header.performClick()
        assertNull(shadowOf(a).nextStartedActivity)
        // Without a subscription, tapping an item must open SubActivity instead of the player.
        row(list, 1)!!.performClick()
        assertEquals(SubActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        // A 200 reply with an empty array must show "Error occurred".
        PortalServer.answer("iapp_json_album_single_robi.php", 200, "[]")
        val none = open(AudioContentActivity::class.java, "catcode" to "quran", "title" to "Short Surahs")
        until { text(none.window.decorView, R.id.failedTv) == "Error occurred" }
    }

    @Test
    fun subscriberTapPlaysTheItemInTheAudioPlayer() {
        PortalServer.setHeaderMsisdn(number)
        PortalServer.markPaid(number)
        SessionManager(app).phone = number
        val (a, list) = quranList()
        // The tap waits for playStatus 1, since the subscription check finishes asynchronously
        // after the list loads.
        TestPortal.waitUntil { SessionManager(app).playStatus == 1 }
        row(list, 2)!!.performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(AudioPlayerActivity::class.java.name, started.component!!.className)
        // Row 2 is the second item after the header, so its URL and title travel as extras.
        assertEquals(media("audio/aud02.mp3"), started.getStringExtra("url"))
        assertEquals("Surah Al-Ikhlas", started.getStringExtra("title"))
        val player = Robolectric.buildActivity(AudioPlayerActivity::class.java, started).setup()
        // Idling lets the player prepare and start.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Surah Al-Ikhlas", text(player.get().window.decorView, R.id.pageTitle))
        assertEquals(listOf(src("audio/aud02.mp3")), playing())
        player.get().findViewById<View>(R.id.playPauseIv).performClick()
        assertEquals(emptyList<DataSource>(), playing())
        player.get().findViewById<View>(R.id.playPauseIv).performClick()
        assertEquals(listOf(src("audio/aud02.mp3")), playing())
        player.pause().stop().destroy()
        // single() also asserts that exactly one player was created. Destroying the screen must
        // release it into the END state.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.single()).state)
    }

    @Test
    fun tapWhileSignedInOnAnotherDeviceWarns() {
        PortalServer.setHeaderMsisdn(number)
        // Another phone holds this number's login.
        val other = URL(TestPortal.url + "iapp_makemylogingettoken.php?msisdn=$number&deviceid=other-phone")
        (other.openConnection() as HttpURLConnection).inputStream.close()
        SessionManager(app).phone = number
        val (a, list) = quranList()
        // The tap waits until the session records the login held elsewhere.
        TestPortal.waitUntil { SessionManager(app).concurrentValue == 1 }
        row(list, 1)!!.performClick()
        // Instead of opening a screen, the tap shows the warning dialog.
        assertNull(shadowOf(a).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("You are signed in from another device, please sign out from that device",
            text(dialog.window!!.decorView, android.R.id.message))
    }

    @Test
    fun asmaulHusnaPagesWithCounterButtonsAndAudio() {
        val a = open(AsmaulHusnaActivity::class.java, "catcode" to "99names", "title" to "Asmaul Husna")
        val count = a.findViewById<TextView>(R.id.countTv)
        val next = a.findViewById<View>(R.id.nextIv)
        val previous = a.findViewById<View>(R.id.previousIv)
        // The counter shows position plus one over 99. The previous button is hidden on the first
        // page, the next button on the last, and each page plays only its own audio.
        until { count.text.toString() == "1 / 99" }
        assertEquals(View.INVISIBLE, previous.visibility)
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(listOf(src("names/1.mp3")), playing())
        next.performClick()
        settle()
        assertEquals("2 / 99", count.text.toString())
        assertEquals(View.VISIBLE, previous.visibility)
        assertEquals(listOf(src("names/2.mp3")), playing())
        // Page index 98 is the last name, shown as "99 / 99".
        a.findViewById<ViewPager2>(R.id.viewPager).setCurrentItem(98, false)
        settle()
        assertEquals("99 / 99", count.text.toString())
        assertEquals(View.INVISIBLE, next.visibility)
        assertEquals(listOf(src("names/99.mp3")), playing())
        previous.performClick()
        settle()
        assertEquals("98 / 99", count.text.toString())
        assertEquals(View.VISIBLE, next.visibility)
        assertEquals(listOf(src("names/98.mp3")), playing())
        // An empty content array must still end with the progress bar hidden.
        PortalServer.answer("iapp_json_album_single_robi.php", 200, "{\"content\": []}")
        val none = open(AsmaulHusnaActivity::class.java)
        until { none.findViewById<View>(R.id.progressBar).visibility == View.GONE }
    }

    @Test
    fun zikirRowButtonPlaysStopsAndSwitches() {
        val a = open(ZikirActivity::class.java, "catcode" to "zikir", "title" to "Zikir")
        val list = a.findViewById<RecyclerView>(R.id.zikirList)
        until { row(list, 1) != null }
        fun tap(i: Int) {
            row(list, i)!!.findViewById<View>(R.id.playBtn).performClick()
            settle()
        }
        // Tapping one row twice toggles it off. Tapping another row while one plays must leave
        // only the new row playing.
        tap(0)
        assertEquals(listOf(src("zikir/z1.mp3")), playing())
        tap(0)
        assertEquals(emptyList<DataSource>(), playing())
        tap(0)
        tap(1)
        assertEquals(listOf(src("zikir/z2.mp3")), playing())
        // Zikir loads from the _bl endpoint, so that is the one given a 503 here.
        PortalServer.answer("iapp_json_album_single_bl.php", 503, "{}")
        open(ZikirActivity::class.java)
        until { ShadowToast.showedToast("something went wrong! try again") }
    }

    @Test
    fun textContentShowsTheHtmlForTheDrawersNamazShikkha() {
        // contentType and catcode must reach the request query, as the log check below requires.
        val a = open(TextContentActivity::class.java, "title" to "Namaz Shikkha", "contentType" to "6", "catcode" to "namaz")
        val body = a.findViewById<TextView>(R.id.tv_namaz_shakkha)
        TestPortal.waitUntil { body.text.isNotEmpty() }
        assertTrue(body.text.startsWith("How to pray"))
        // No "<" left means the HTML was rendered, not shown as raw text.
        assertFalse(body.text.contains("<"))
        assertEquals("Namaz Shikkha", text(a.window.decorView, R.id.pageTitle))
        assertEquals(View.GONE, a.findViewById<View>(R.id.shimmerViewNamazA).visibility)
        assertTrue(PortalServer.log().any { it.endsWith("?contenttype=6&catcode=namaz") })
        // A 204 with an empty body must show errorTv.
        PortalServer.answer("iapp_json_album_single_robi.php", 204, "")
        val none = open(TextContentActivity::class.java, "title" to "Namaz Shikkha", "contentType" to "6", "catcode" to "namaz")
        until { none.findViewById<View>(R.id.errorTv).visibility == View.VISIBLE }
    }

    @Test
    fun ramadanCalendarShowsStoredZilaAndRemembersANewChoice() {
        val extras = arrayOf("catcode" to "ramadan", "title" to "Ramadan Calendar")
        val a = open(RamadanClanderActivity::class.java, *extras)
        val list = a.findViewById<RecyclerView>(R.id.recyclerCalender)
        // The stored (default) zila is fetched, then fetched again as the spinner reports it.
        until { PortalServer.log().count { "zilacode=dhaka" in it } >= 2 && text(row(list, 0), R.id.sehriTv) == "04:58" }
        // Position 1 is chattogram. Choosing it must refetch the times and store the code in the
        // session.
        a.findViewById<Spinner>(R.id.zilaCalenderSp).setSelection(1)
        until { text(row(list, 0), R.id.sehriTv) == "04:53" }
        assertEquals("chattogram", SessionManager(app).zilaCode)
        val again = open(RamadanClanderActivity::class.java, *extras)
        val spinner = again.findViewById<Spinner>(R.id.zilaCalenderSp)
        until { spinner.adapter != null }
        // The reopened screen must fetch the stored chattogram and put the spinner back at
        // position 1.
        assertTrue(PortalServer.log().last { "zilacode" in it }.endsWith("zilacode=chattogram"))
        assertEquals(1, spinner.selectedItemPosition)
    }
}
