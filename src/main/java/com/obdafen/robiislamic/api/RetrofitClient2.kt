package com.obdafen.robiislamic.api

import com.obdafen.robiislamic.util.Constant
import retrofit2.Retrofit

/**
 * A Retrofit on the plain-http Constant.HTTP_BASE_URL (or the "portal.url" setting), for the
 * splash's number check.
 */
class RetrofitClient2 {
    fun getTestClient(): Retrofit? = portalRetrofit(Constant.HTTP_BASE_URL)
}
