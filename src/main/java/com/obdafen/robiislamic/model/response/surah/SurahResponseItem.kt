/*
 * Groups a list of Content entries under one category, named by the catname and catname_bn keys.
 */
package com.obdafen.robiislamic.model.response.surah

import com.google.gson.annotations.SerializedName

data class SurahResponseItem(
    @SerializedName("catname")
    val catname: String,
    @SerializedName("catname_bn")
    val catnameBn: String,
    @SerializedName("contents")
    val contents: List<Content>
)
