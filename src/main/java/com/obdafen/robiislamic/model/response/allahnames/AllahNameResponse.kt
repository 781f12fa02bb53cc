package com.obdafen.robiislamic.model.response.allahnames

import com.google.gson.annotations.SerializedName

/**
 * The names in page order.
 */
data class AllahNameResponse(
    @SerializedName("content")
    val content: List<Content>
)
