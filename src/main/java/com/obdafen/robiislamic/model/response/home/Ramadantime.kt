package com.obdafen.robiislamic.model.response.home

import com.google.gson.annotations.SerializedName

/**
 * Today's sehri end and iftar time.
 */
data class Ramadantime(
    @SerializedName("sehri")
    val sehri: String,

    @SerializedName("iftar")
    val iftar: String
)
