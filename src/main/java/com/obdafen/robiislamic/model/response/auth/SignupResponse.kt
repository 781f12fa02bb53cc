package com.obdafen.robiislamic.model.response.auth

import com.google.gson.annotations.SerializedName

/**
 * Reply to a sign-up; message tells the user that the PIN was sent.
 */
data class SignupResponse(
    @SerializedName("result")
    val result: String,

    @SerializedName("message")
    val message: String
)
