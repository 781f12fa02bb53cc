package com.obdafen.robiislamic.model.response

import com.google.gson.annotations.SerializedName

/**
 * Reply to an unsubscription or a status check: the number's play status (1 paid, 0 not) and a
 * message to show.
 */
data class UnSubResponse(
    @SerializedName("result")
    val result: String,

    @SerializedName("play")
    val play: Int,

    @SerializedName("response")
    val response: String
)
