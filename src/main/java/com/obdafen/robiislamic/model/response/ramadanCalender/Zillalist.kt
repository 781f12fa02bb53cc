package com.obdafen.robiislamic.model.response.ramadanCalender

import com.google.gson.annotations.SerializedName

/**
 * One zila: the code the calendar request sends and the name shown.
 */
data class Zillalist(
    @SerializedName("zillacode")
    val zillacode: String,

    @SerializedName("zillaname")
    val zillaname: String
)
