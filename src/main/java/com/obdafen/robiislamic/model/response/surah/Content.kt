/*
 * Holds one list entry read from JSON by Gson, with two URLs and a duration kept as text; isHeader
 * defaults to false and sits beside a header string.
 */
package com.obdafen.robiislamic.model.response.surah

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("contentid")
    val contentid: String,
    @SerializedName("contentname_bn")
    val contentnameBn: String,
    @SerializedName("duration")
    val duration: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("url2")
    val url2: String,

    @SerializedName("isHeader")
    val isHeader :Boolean = false,

    @SerializedName("header")
    val header : String
)
