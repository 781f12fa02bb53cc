package com.obdafen.robiislamic.model.response.subscribtion

import com.google.gson.annotations.SerializedName

/**
 * The packages on offer.
 */
data class SubscriptionPackageItem(
    @SerializedName("packages")
    val packagesItem: List<Packages>
)
