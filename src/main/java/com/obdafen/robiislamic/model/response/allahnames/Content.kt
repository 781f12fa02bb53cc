package com.obdafen.robiislamic.model.response.allahnames

import com.google.gson.annotations.SerializedName

/**
 * One name: Arabic text, its transliteration, its meaning and the url of its audio.
 */
data class Content(
    @SerializedName("arabic")
    val arabic: String,

    @SerializedName("name")
    val name: String,

    @SerializedName("meaning")
    val meaning: String,

    @SerializedName("url")
    val url: String?
)
