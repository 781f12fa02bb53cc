package com.obdafen.robiislamic.model.response

import com.google.gson.annotations.SerializedName

/**
 * Reply to a push-token upload; result is "success" once the portal has stored it.
 */
data class SendToken(
    @SerializedName("result")
    val result: String
)
