package com.obdafen.robiislamic.model.response.home

import com.google.gson.annotations.SerializedName

/**
 * Today's five prayer times.
 */
data class Salattime(
    @SerializedName("fajr")
    val fajr: String,

    @SerializedName("dhuhr")
    val dhuhr: String,

    @SerializedName("asr")
    val asr: String,

    @SerializedName("maghrib")
    val maghrib: String,

    @SerializedName("isha")
    val isha: String
)
