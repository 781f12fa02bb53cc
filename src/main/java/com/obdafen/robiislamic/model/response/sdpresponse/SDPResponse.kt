package com.obdafen.robiislamic.model.response.sdpresponse

import com.google.gson.annotations.SerializedName

/**
 * Reply to a subscription request: result and the consent page url to open.
 */
data class SDPResponse(
    @SerializedName("result")
    val result: String,

    @SerializedName("url")
    val url: String
)
