package com.obdafen.robiislamic.model.response.info

import com.google.gson.annotations.SerializedName

/**
 * A help, licence or privacy page; details is HTML.
 */
data class PageInfoDetailResponse(
    @SerializedName("title")
    val title: String,

    @SerializedName("details")
    val details: String
)
