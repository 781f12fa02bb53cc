package com.obdafen.robiislamic.model.response.zikir

import com.google.gson.annotations.SerializedName

/**
 * One zikir: its title, its text and the url of its audio.
 */
data class Content(
    @SerializedName("title")
    val title: String,

    @SerializedName("details")
    val details: String,

    @SerializedName("url")
    val url: String
)
