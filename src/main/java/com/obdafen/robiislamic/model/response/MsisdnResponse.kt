package com.obdafen.robiislamic.model.response

import com.google.gson.annotations.SerializedName

/**
 * The number the network reports for this connection; msisdn is "" when it reports none.
 */
data class MsisdnResponse(
    @SerializedName("msisdn")
    val msisdn: String?,

    @SerializedName("network")
    val network: String?,

    @SerializedName("infotext")
    val infotext: String?
)
