/*
 * A multi-type RecyclerView adapter for the home screen. The constructor flattens rows into items,
 * and getItemViewType picks a view type from each item's class, so onCreateViewHolder inflates the
 * matching generated binding and onBindViewHolder fills it. The day row also runs a one-second
 * CountDownTimer kept in timer. Section rows host a horizontal ScrollableListAdapter; its clicks
 * and the see-all button both go through open, which starts the activity for a content type.
 */
package com.obdafen.robiislamic.adapter.rv

import android.app.Activity
import android.content.Intent
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.databinding.ItemPrayerTimesBinding
import com.obdafen.robiislamic.databinding.ItemRamadanTimeBinding
import com.obdafen.robiislamic.databinding.ItemRecyclerviewTitleMoreLayoutSpaceStartBinding
import com.obdafen.robiislamic.databinding.ItemTodayHomeBinding
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.home.Dayinfo
import com.obdafen.robiislamic.model.response.home.Other
import com.obdafen.robiislamic.model.response.home.Ramadantime
import com.obdafen.robiislamic.model.response.home.Salattime
import com.obdafen.robiislamic.ui.activity.AsmaulHusnaActivity
import com.obdafen.robiislamic.ui.activity.AudioContentActivity
import com.obdafen.robiislamic.ui.activity.QuiblaCompassActivity
import com.obdafen.robiislamic.ui.activity.RamadanClanderActivity
import com.obdafen.robiislamic.ui.activity.TasbihCounterActivity
import com.obdafen.robiislamic.ui.activity.TextContentActivity
import com.obdafen.robiislamic.ui.activity.VideoListActivity
import com.obdafen.robiislamic.ui.activity.ZakatCalculatorActivity
import com.obdafen.robiislamic.ui.activity.ZikirActivity
import com.obdafen.robiislamic.util.ActionClick

/**
 * The home rows: day info, prayer times, Ramadan times when present, then one row per content
 * section. The "others" entry of rows is a list of sections and is spread into a row each.
 * currentTime ("HH:mm:ss") is the moment the countdown starts from.
 */
class HomeAdapter(
    private val activity: Activity,
    rows: ArrayList<Any?>,
    private val currentTime: String,
    private val currentTime12: String,
    private val currentTimePm: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The flattened list that every other method indexes by adapter position.
     */
    private val items = ArrayList<Any?>()
    /**
     * bindDay cancels this timer before starting a new one, so rebinding the day row never leaves
     * two countdowns writing to the screen.
     */
    private var timer: CountDownTimer? = null

    init {
        for (row in rows) {
            // A List row adds its elements one per position, so a section list of three entries
            // becomes three items; any other row, null included, is a single item.
            if (row is List<*>) items.addAll(row) else items.add(row)
        }
    }

    companion object {
        const val TYPE_DAY = 0
        const val TYPE_PRAYER = 1
        const val TYPE_RAMADAN = 2
        const val TYPE_SECTION = 3
    }

    inner class DayHolder(val binding: ItemTodayHomeBinding) : RecyclerView.ViewHolder(binding.root)
    inner class PrayerHolder(val binding: ItemPrayerTimesBinding) : RecyclerView.ViewHolder(binding.root)
    inner class RamadanHolder(val binding: ItemRamadanTimeBinding) : RecyclerView.ViewHolder(binding.root)
    inner class SectionHolder(val binding: ItemRecyclerviewTitleMoreLayoutSpaceStartBinding) :
        RecyclerView.ViewHolder(binding.root)

    /**
     * Any item that isn't Dayinfo, Salattime or Ramadantime falls to TYPE_SECTION and is later
     * cast to Other when bound.
     */
    override fun getItemViewType(position: Int): Int = when (items[position]) {
        is Dayinfo -> TYPE_DAY
        is Salattime -> TYPE_PRAYER
        is Ramadantime -> TYPE_RAMADAN
        else -> TYPE_SECTION
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_DAY -> DayHolder(ItemTodayHomeBinding.inflate(inflater, parent, false))
            TYPE_PRAYER -> PrayerHolder(ItemPrayerTimesBinding.inflate(inflater, parent, false))
            TYPE_RAMADAN -> RamadanHolder(ItemRamadanTimeBinding.inflate(inflater, parent, false))
            else -> SectionHolder(
                ItemRecyclerviewTitleMoreLayoutSpaceStartBinding.inflate(inflater, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch is on holder class, which follows the view type because onCreateViewHolder
        // builds exactly one holder class per type.
        when (holder) {
            is DayHolder -> bindDay(holder.binding, items[position] as Dayinfo)
            is PrayerHolder -> {
                val s = items[position] as Salattime
                // Each prayer's label and its time share one view, split by a newline.
                holder.binding.tvFajr.text = "Fajr\n${s.fajr}"
                holder.binding.tvDhuhr.text = "Dhuhr\n${s.dhuhr}"
                holder.binding.tvAsr.text = "Asr\n${s.asr}"
                holder.binding.tvMaghrib.text = "Maghrib\n${s.maghrib}"
                holder.binding.tvIsha.text = "Isha\n${s.isha}"
            }
            is RamadanHolder -> {
                val r = items[position] as Ramadantime
                holder.binding.tvSehri.text = "Sehri ends\n${r.sehri}"
                holder.binding.tvIftar.text = "Iftar\n${r.iftar}"
            }
            is SectionHolder -> bindSection(holder.binding, items[position] as Other)
        }
    }

    private fun bindDay(b: ItemTodayHomeBinding, d: Dayinfo) {
        b.tvCurrentDate.text = d.date
        b.tvWoaktName.text = d.prayername
        b.tvWoaktTime.text = d.prayertime
        b.tvWoaktEndStatus.text = "Ends at ${d.prayerend}"
        b.tvSunRiseTime.text = "Sunrise ${d.sunrise}"
        b.tvSunSetTime.text = "Sunset ${d.sunset}"
        // Seconds from the given time to the end; an end past midnight (Isha) counts into the next day.
        val day = 24 * 3600
        // Adding a whole day before the modulo keeps the result in 0..86399 when the end is
        // earlier than now: prayerend 05:00 and currentTime 22:30:00 give (18000 - 81000 + 86400)
        // % 86400 = 23400 seconds, shown as 06:30:00. currentTime is fixed at construction, so
        // every rebind starts the countdown from that same moment.
        val left = (seconds(d.prayerend) - seconds(currentTime) + day) % day
        b.tvWoaktCountDownTime.text = format(left.toLong())
        timer?.cancel()
        // Ticks once a second with the whole seconds left; a left of 0 makes a zero-length timer,
        // which goes straight to onFinish.
        timer = object : CountDownTimer(left * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                b.tvWoaktCountDownTime.text = format(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                b.tvWoaktCountDownTime.text = format(0)
            }
        }.start()
    }

    private fun bindSection(b: ItemRecyclerviewTitleMoreLayoutSpaceStartBinding, other: Other) {
        b.itemNameTv.text = other.title
        // See-all is shown only when seeall is exactly "yes", and its click opens the section's
        // own content type and catcode.
        b.seeAllBtn.visibility = if (other.seeall == "yes") View.VISIBLE else View.GONE
        b.seeAllBtn.setOnClickListener { open(other.contenttype, other.catcode, other.title) }
        // An empty contents list shows the no-data text, and the inner list is still given the
        // empty list.
        b.noDataFoundTv.visibility = if (other.contents.isEmpty()) View.VISIBLE else View.GONE
        // A new layout manager and adapter are made on every bind, so a recycled section row never
        // shows the previous section's contents.
        b.recyclerView.layoutManager =
            LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        b.recyclerView.adapter = ScrollableListAdapter(activity, other.contents, object : OnItemClickListener {
            override fun onItemClickListener(view: View, position: Int) {
                // The inner adapter reports a position in other.contents, and that content's own
                // type, catcode and title choose the screen to open.
                val content = other.contents[position]
                open(content.contenttype, content.catcode, content.title)
            }
        })
    }

    /** Opens the screen the content type names, with its catcode and title. */
    @Suppress("UNCHECKED_CAST")
    private fun open(contentType: String, catCode: String, title: String) {
        // A content type matching none of these strings opens nothing; open returns before
        // building an intent.
        val target: Class<*> = when (contentType) {
            "audio" -> AudioContentActivity::class.java
            "video" -> VideoListActivity::class.java
            "text" -> TextContentActivity::class.java
            "zikir" -> ZikirActivity::class.java
            "names" -> AsmaulHusnaActivity::class.java
            "calendar" -> RamadanClanderActivity::class.java
            "tasbih" -> TasbihCounterActivity::class.java
            "zakat" -> ZakatCalculatorActivity::class.java
            "qibla" -> QuiblaCompassActivity::class.java
            else -> return
        }
        val intent = Intent(activity, target)
        // Only "text" passes the content type on to ActionClick; every other screen gets the
        // catcode and title alone.
        if (contentType == "text") {
            ActionClick().setIntent(activity, target as Class<Activity>, intent, catCode, contentType, title)
        } else {
            ActionClick().setIntent(activity, target as Class<Activity>, intent, catCode, title)
        }
    }

    /** "HH:mm" or "HH:mm:ss" to seconds of the day. */
    private fun seconds(time: String): Int {
        // Each part is trimmed and parsed as an Int, and the seconds part defaults to 0, so
        // "05:30" gives 19800 and "05:30:15" gives 19815; a part that isn't a number throws
        // NumberFormatException.
        val parts = time.split(":").map { it.trim().toInt() }
        return parts[0] * 3600 + parts[1] * 60 + parts.getOrElse(2) { 0 }
    }

    /**
     * Splits a count of seconds into zero-padded hours, minutes and seconds: 23400 gives
     * "06:30:00".
     */
    private fun format(total: Long): String =
        String.format("%02d:%02d:%02d", total / 3600, total / 60 % 60, total % 60)
}
