/*
 * Holds one video entry decoded by Gson, each property reading the JSON key in its annotation,
 * such as contentname_bn.
 */
package com.obdafen.robiislamic.model.response.video.item

import com.google.gson.annotations.SerializedName

/**
 * Shares its simple name with main.Content, so imports must pick this package.
 */
data class Content(
    @SerializedName("catcode")
    val catCode: String,

    @SerializedName("contentid")
    val contentid: String,

    @SerializedName("contentname_bn")
    val contentnameBn: String,

    @SerializedName("duration")
    val duration: String,

    @SerializedName("image_location")
    val imageLocation: String,

    @SerializedName("url")
    val url: String
)
