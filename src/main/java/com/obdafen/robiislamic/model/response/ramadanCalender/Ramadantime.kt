package com.obdafen.robiislamic.model.response.ramadanCalender

import com.google.gson.annotations.SerializedName

/**
 * One Ramadan day: its number, date, sehri end and iftar time.
 */
data class Ramadantime(
    @SerializedName("day")
    val day: String,

    @SerializedName("date")
    val date: String,

    @SerializedName("sehri")
    val sehri: String,

    @SerializedName("iftar")
    val iftar: String
)
