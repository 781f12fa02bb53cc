/*
 * Combines the selectedzilla value, a list of Zillalist entries and one Prayertime; being a plain
 * class, it gets no data-class equals or copy.
 */
package com.obdafen.robiislamic.model.response.tadayRamadanInfo

import com.obdafen.robiislamic.model.response.ramadanCalender.Zillalist
import com.google.gson.annotations.SerializedName

class RamadanResponse(
    @SerializedName("selectedzilla")
    val selectedzilla: String,
    @SerializedName("zillalist")
    val zillalist: List<Zillalist>,
    @SerializedName("prayertime")
    val prayertime: Prayertime
)
