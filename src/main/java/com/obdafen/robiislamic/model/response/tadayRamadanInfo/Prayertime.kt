/*
 * Holds one set of times keyed by opdate; each time appears twice, under a key ending in _e and
 * under a plain key, and all are kept as strings, so no parsing or format check happens here.
 */
package com.obdafen.robiislamic.model.response.tadayRamadanInfo

import com.google.gson.annotations.SerializedName

/**
 * Fields are non-null Strings in Kotlin, but Gson fills them by reflection, so a key missing from
 * the JSON can still leave a field null.
 */
data class Prayertime(
    @SerializedName("opdate")
    val opdate: String,
    @SerializedName("fazr_e")
    val fazrE: String,
    @SerializedName("sunrise_e")
    val sunriseE: String,
    @SerializedName("zohor_e")
    val zohorE: String,
    @SerializedName("asar_e")
    val asarE: String,
    @SerializedName("magrib_e")
    val magribE: String,
    @SerializedName("esha_e")
    val eshaE: String,
    @SerializedName("sehri_e")
    val sehriE: String,
    @SerializedName("iftar_e")
    val iftarE: String,
    @SerializedName("fazr")
    val fazr: String,
    @SerializedName("sunrise")
    val sunrise: String,
    @SerializedName("zohor")
    val zohor: String,
    @SerializedName("asar")
    val asar: String,
    @SerializedName("magrib")
    val magrib: String,
    @SerializedName("esha")
    val esha: String,
    @SerializedName("sehri")
    val sehri: String,
    @SerializedName("iftar")
    val iftar: String
)
