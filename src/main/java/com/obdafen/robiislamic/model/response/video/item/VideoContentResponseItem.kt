/*
 * Describes one video category decoded by Gson: a pagelimit number, its two names and the
 * item-package Content entries nested under contents.
 */
package com.obdafen.robiislamic.model.response.video.item

import com.google.gson.annotations.SerializedName

data class VideoContentResponseItem(
    @SerializedName("pagelimit")
    val pagelimit: Int,

    @SerializedName("catname")
    val catname: String,

    @SerializedName("catname_bn")
    val catnameBn: String,

    @SerializedName("contents")
    val contents: List<Content>
)
