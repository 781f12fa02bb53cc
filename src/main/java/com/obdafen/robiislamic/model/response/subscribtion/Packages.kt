package com.obdafen.robiislamic.model.response.subscribtion

import com.google.gson.annotations.SerializedName

/**
 * One package: its name, its code (compared with the session's pack code) and its price text.
 */
data class Packages(
    @SerializedName("pack_name")
    val pack_name: String,

    @SerializedName("pack_code")
    val pack_code: String,

    @SerializedName("pack_text")
    val pack_text: String
)
