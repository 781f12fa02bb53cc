package com.obdafen.robiislamic.model.response.ramadanCalender

import com.google.gson.annotations.SerializedName

/**
 * The zila the times are for, every zila to choose from, and the day-by-day times.
 */
data class RamadanCalenderResponse(
    @SerializedName("selectedzilla")
    val selectedzilla: String,

    @SerializedName("zillalist")
    val zillalist: List<Zillalist>,

    @SerializedName("ramadantime")
    val ramadantime: List<Ramadantime>
)
