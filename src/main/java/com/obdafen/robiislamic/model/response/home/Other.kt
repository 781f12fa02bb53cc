package com.obdafen.robiislamic.model.response.home

import com.google.gson.annotations.SerializedName

/**
 * One content section: its title, its items, and the catcode and contenttype its see-all opens
 * (seeall "yes" shows that button).
 */
data class Other(
    @SerializedName("title")
    val title: String,

    @SerializedName("catcode")
    val catcode: String,

    @SerializedName("contenttype")
    val contenttype: String,

    @SerializedName("seeall")
    val seeall: String,

    @SerializedName("contents")
    val contents: List<Content>
)
