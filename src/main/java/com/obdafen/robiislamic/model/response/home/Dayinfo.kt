package com.obdafen.robiislamic.model.response.home

import com.google.gson.annotations.SerializedName

/**
 * Today's date, the current prayer with its start and end time (HH:mm), sunrise and sunset.
 */
data class Dayinfo(
    @SerializedName("date")
    val date: String,

    @SerializedName("prayername")
    val prayername: String,

    @SerializedName("prayertime")
    val prayertime: String,

    @SerializedName("prayerend")
    val prayerend: String,

    @SerializedName("sunrise")
    val sunrise: String,

    @SerializedName("sunset")
    val sunset: String
)
