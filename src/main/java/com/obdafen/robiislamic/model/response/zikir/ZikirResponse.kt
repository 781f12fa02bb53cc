package com.obdafen.robiislamic.model.response.zikir

import com.google.gson.annotations.SerializedName

/**
 * The zikir rows in order.
 */
data class ZikirResponse(
    @SerializedName("content")
    val content: MutableList<Content>
)
