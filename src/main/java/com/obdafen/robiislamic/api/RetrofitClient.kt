package com.obdafen.robiislamic.api

import com.google.gson.GsonBuilder
import com.obdafen.robiislamic.util.Constant
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app-wide Retrofit service on Constant.API_BASE_URL, or on the system property "portal.url"
 * when that is set.
 */
class RetrofitClient private constructor() {
    private val api: ApiInterface = portalRetrofit(Constant.API_BASE_URL).create(ApiInterface::class.java)

    fun getApi(): ApiInterface = api

    companion object {
        private var client: RetrofitClient? = null

        @JvmStatic
        @Synchronized
        fun getInstance(): RetrofitClient = client ?: RetrofitClient().also { client = it }
    }
}

/** The base-URL setting (system property "portal.url") with a trailing "/", or null when unset. */
private fun portalSetting(): String? =
    System.getProperty("portal.url")?.takeIf { it.isNotEmpty() }?.let { if (it.endsWith("/")) it else "$it/" }

/**
 * A lenient Gson Retrofit on the "portal.url" setting, else on [defaultBase]; its client moves
 * Constant's absolute portal URLs onto the setting too.
 */
internal fun portalRetrofit(defaultBase: String): Retrofit =
    Retrofit.Builder()
        .baseUrl(portalSetting() ?: defaultBase)
        .client(OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            val request = chain.request()
            val url = request.url().toString()
            val base = portalSetting()
            val prefix = listOf(Constant.API_BASE_URL, Constant.HTTP_BASE_URL).firstOrNull { url.startsWith(it) }
            if (base == null || prefix == null) chain.proceed(request)
            else chain.proceed(request.newBuilder().url(base + url.substring(prefix.length)).build())
        }).build())
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().create()))
        .build()
