/*
 * Holds one entry with category code, content type, image source and title, read by Gson from the
 * annotated keys.
 */
package com.obdafen.robiislamic.model.response.video.main

import com.google.gson.annotations.SerializedName

data class Content(
    @SerializedName("catcode")
    val catcode: String,

    @SerializedName("contenttype")
    val contenttype: String,

    @SerializedName("img_src")
    val imgSrc: String,

    @SerializedName("title")
    val title: String
)
