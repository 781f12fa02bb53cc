/*
 * Pairs a contentviewtype string with the main-package Content entries it groups, both decoded by
 * Gson.
 */
package com.obdafen.robiislamic.model.response.video.main

import com.google.gson.annotations.SerializedName

data class VideoViewResponseItem(
    @SerializedName("contents")
    val contents: List<Content>,

    @SerializedName("contentviewtype")
    val contentviewtype: String
)
