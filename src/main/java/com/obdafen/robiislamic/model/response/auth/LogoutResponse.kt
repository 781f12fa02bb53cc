/*
 * Holds a logout reply that Gson parses from JSON through @SerializedName keys.
 */
package com.obdafen.robiislamic.model.response.auth

import com.google.gson.annotations.SerializedName

/**
 * Gson reads all four values as Strings.
 */
data class LogoutResponse(
    @SerializedName("changetext") val changetext: String,
    @SerializedName("msisdn") val msisdn: String,
    @SerializedName("packtext") val packtext: String,
    @SerializedName("result") val result: String
)
