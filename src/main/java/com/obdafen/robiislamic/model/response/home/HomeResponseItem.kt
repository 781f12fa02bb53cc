package com.obdafen.robiislamic.model.response.home

import com.google.gson.annotations.SerializedName

/**
 * Today's info, the prayer times, the Ramadan times (null outside Ramadan) and the content
 * sections.
 */
data class HomeResponseItem(
    @SerializedName("dayinfo")
    val dayinfo: Dayinfo,

    @SerializedName("salattime")
    val salattime: Salattime,

    @SerializedName("ramadantime")
    val ramadantime: Ramadantime?,

    @SerializedName("others")
    val others: List<Other>
)
