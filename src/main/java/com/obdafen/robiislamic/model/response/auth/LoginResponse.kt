/*
 * Holds a login reply parsed from JSON by Gson. Each property is bound to its lowercase JSON key
 * through @SerializedName, so a property can be renamed without changing which key fills it.
 */
package com.obdafen.robiislamic.model.response.auth

import com.google.gson.annotations.SerializedName

/**
 * Gson reads each key into the declared type, so currentversion becomes an Int, currentversionios
 * a String and currentversionrobi a Long.
 */
data class LoginResponse(
    @SerializedName("concurrent") val concurrent: Int,
    @SerializedName("concurrenttext") val concurrenttext: String,
    @SerializedName("currentversion") val currentversion: Int,
    @SerializedName("currentversionios") val currentversionios: String,
    @SerializedName("currentversionrobi") val currentversionrobi: Long,
    @SerializedName("enforce") val enforce: Int,
    @SerializedName("enforcetext") val enforcetext: String,
    @SerializedName("msisdn") val msisdn: String,
    @SerializedName("packcode") val packcode: String,
    @SerializedName("packname") val packname: String,
    @SerializedName("packtext") val packtext: String,
    @SerializedName("play") val play: Int,
    @SerializedName("result") val result: String,
    @SerializedName("token") val token: String,
    @SerializedName("tokenexpiry") val tokenexpiry: String
)
