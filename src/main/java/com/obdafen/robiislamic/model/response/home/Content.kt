package com.obdafen.robiislamic.model.response.home

import com.google.gson.annotations.SerializedName

/**
 * One item of a section; contenttype names the screen a tap opens, with catcode and title.
 */
data class Content(
    @SerializedName("catcode")
    val catcode: String,

    @SerializedName("contenttype")
    val contenttype: String,

    @SerializedName("title")
    val title: String,

    @SerializedName("img_src")
    val imgSrc: String
)
