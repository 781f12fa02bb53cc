/*
 * Gson fills one object's title, details, status and message from the matching JSON keys into
 * non-null strings.
 */
package com.obdafen.robiislamic.model.response.textcontent

import com.google.gson.annotations.SerializedName

data class TextContentResponseItem(
    @SerializedName("title")
    val title: String,

    @SerializedName("details")
    val details: String,

    @SerializedName("status")
    val status: String,

    @SerializedName("message")
    val message: String,
)
