/*
 * A Retrofit service interface: each method describes one HTTP call, Retrofit builds the
 * implementation, and the caller runs the returned Call with execute or enqueue. GET methods send
 * their arguments as query parameters and the @FormUrlEncoded POST methods send them as form
 * fields, with paths taken from Constant. Six methods share the ALBUM_SINGLE endpoint and differ
 * only in the parameters they send and the response type the body is converted into.
 */
package com.obdafen.robiislamic.api

import com.obdafen.robiislamic.model.response.MsisdnResponse
import com.obdafen.robiislamic.model.response.SendToken
import com.obdafen.robiislamic.model.response.UnSubResponse
import com.obdafen.robiislamic.model.response.allahnames.AllahNameResponse
import com.obdafen.robiislamic.model.response.auth.LoginResponse
import com.obdafen.robiislamic.model.response.auth.LogoutResponse
import com.obdafen.robiislamic.model.response.auth.SignupResponse
import com.obdafen.robiislamic.model.response.home.HomeResponse
import com.obdafen.robiislamic.model.response.info.PageInfoDetailResponse
import com.obdafen.robiislamic.model.response.ramadanCalender.RamadanCalenderResponse
import com.obdafen.robiislamic.model.response.sdpresponse.SDPResponse
import com.obdafen.robiislamic.model.response.subscribtion.SubscriptionPackageItem
import com.obdafen.robiislamic.model.response.surah.SurahResponse
import com.obdafen.robiislamic.model.response.textcontent.TextContentResponseItem
import com.obdafen.robiislamic.model.response.video.item.VideoContentResponse
import com.obdafen.robiislamic.model.response.video.main.VideoViewResponse
import com.obdafen.robiislamic.model.response.zikir.ZikirResponse
import com.obdafen.robiislamic.util.Constant
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiInterface {

    /**
     * Home screen content for one category, converted into HomeResponse.
     */
    @GET(Constant.HOME_NEW)
    fun fetchHomeContentsItem(@Query("catcode") catCode: String): Call<HomeResponse>

    /**
     * Like the other ALBUM_SINGLE calls it sends contenttype and catcode, and only the declared
     * return type decides how the body is parsed; here contenttype and page are Int, which
     * Retrofit turns into the same query text a String would give.
     */
    @GET(Constant.ALBUM_SINGLE)
    fun getSurah(
        @Query("contenttype") contentType: Int,
        @Query("catcode") catCode: String,
        @Query("page") page: Int
    ): Call<SurahResponse>

    @GET(Constant.ALBUM_SINGLE)
    fun getVideoContentList(
        @Query("contenttype") contentType: String,
        @Query("catcode") catCode: String?,
        @Query("page") page: String
    ): Call<VideoContentResponse>

    /**
     * Zikir list for one category, with its size set by pagesize.
     */
    @GET(Constant.ZIKIR)
    fun getZikirContentList(
        @Query("pagesize") sizeOfPage: Int,
        @Query("catcode") categoryName: String
    ): Call<ZikirResponse>

    /**
     * Names list from the album endpoint, parsed into AllahNameResponse.
     */
    @GET(Constant.ALBUM_SINGLE)
    fun getAsmaulHusnaList(
        @Query("contenttype") contentType: String,
        @Query("catcode") catCode: String
    ): Call<AllahNameResponse>

    @GET(Constant.ALBUM_SINGLE)
    fun getTextContent(
        @Query("contenttype") contentType: String,
        @Query("catcode") catCode: String
    ): Call<TextContentResponseItem>

    /**
     * Ramadan calendar for one zila: zilacode is added to the usual album parameters.
     */
    @GET(Constant.ALBUM_SINGLE)
    fun getRamadanCalender(
        @Query("contenttype") contentType: Int,
        @Query("catcode") catCode: String,
        @Query("page") page: Int,
        @Query("zilacode") zilaCode: String
    ): Call<RamadanCalenderResponse>

    /**
     * Info page detail from the same album endpoint, sending catcode before contenttype.
     */
    @GET(Constant.ALBUM_SINGLE)
    fun getInfoPageDetail(
        @Query("catcode") catCode: String,
        @Query("contenttype") contentType: String
    ): Call<PageInfoDetailResponse>

    /**
     * Video category list from CAT_JSON for a category code.
     */
    @GET(Constant.CAT_JSON)
    fun getVideoCategoryList(@Query("catcode") catCode: String): Call<VideoViewResponse>

    /**
     * Video details by content code, parsed into the same VideoContentResponse as the video list.
     */
    @GET(Constant.VIDEO_DETAILS)
    fun getVideoDetails(@Query("cc") contentCode: String): Call<VideoContentResponse>

    /**
     * Feedback post whose reply is typed as Any, so no model class describes its body.
     */
    @FormUrlEncoded
    @POST(Constant.FEEDBACK)
    fun sendFeedback(
        @Field("msisdn") msisdn: String,
        @Field("message") message: String
    ): Call<Any>

    /**
     * The nullable type argument marks the parsed package body as possibly null.
     */
    @GET(Constant.SUBSCHEMES)
    fun getPackage(@Query("msisdn") msisdn: String): Call<SubscriptionPackageItem?>

    /**
     * Unsubscribes a number at once; both the list and its elements are declared nullable.
     */
    @GET(Constant.UNSUB_INSTANT)
    fun unSubscription(@Query("msisdn") msisdn: String): Call<List<UnSubResponse?>?>

    /**
     * Subscription status arrives as the same UnSubResponse list as the unsubscribe call, here
     * with non-null elements declared.
     */
    @GET(Constant.SUB_STATUS_CHECK)
    fun checkSubStatus(@Query("msisdn") msisdn: String): Call<List<UnSubResponse>>

    /**
     * SDP check for one number and package code, answered with a list.
     */
    @GET(Constant.CHECK_SDP)
    fun checkSdp(
        @Query("msisdn") msisdn: String,
        @Query("packcode") packCode: String
    ): Call<List<SDPResponse>>

    /**
     * Sign-up posts the number with a fixed set of device fields; every parameter is a non-null
     * String, so callers must pass a string even for a value they lack.
     */
    @FormUrlEncoded
    @POST(Constant.SIGN_UP)
    fun signUp(
        @Field("msisdn") msisdn: String,
        @Field("deviceid") deviceId: String,
        @Field("deviceimei") deviceIMEI: String,
        @Field("deviceimsi") deviceIMSI: String,
        @Field("devicesoftwareversion") deviceSoftwareVersion: String,
        @Field("devicesimserialnumber") deviceSimSerialNumber: String,
        @Field("deviceoperator") deviceOperator: String,
        @Field("deviceoperatorname") deviceOperatorName: String,
        @Field("devicebrand") deviceBrand: String,
        @Field("devicemodel") deviceModel: String,
        @Field("devicerelease") deviceRelease: String,
        @Field("devicesdkversion") deviceSdkVersion: String,
        @Field("deviceversioncode") deviceVersionCode: String
    ): Call<SignupResponse?>

    /**
     * Login token request: the sign-up device fields plus pin and has_pin, answered with a
     * LoginResponse list.
     */
    @FormUrlEncoded
    @POST(Constant.MAKE_LOGIN_TOKEN)
    fun userLoginToken(
        @Field("msisdn") msisdn: String,
        @Field("pin") pin: String,
        @Field("deviceid") deviceId: String,
        @Field("deviceimei") deviceIMEI: String,
        @Field("deviceimsi") deviceIMSI: String,
        @Field("devicesoftwareversion") deviceSoftwareVersion: String,
        @Field("devicesimserialnumber") deviceSimSerialNumber: String,
        @Field("deviceoperator") deviceOperator: String,
        @Field("deviceoperatorname") deviceOperatorName: String,
        @Field("devicebrand") deviceBrand: String,
        @Field("devicemodel") deviceModel: String,
        @Field("devicerelease") deviceRelease: String,
        @Field("devicesdkversion") deviceSdkVersion: String,
        @Field("deviceversioncode") deviceVersionCode: String,
        @Field("has_pin") hasPin: String
    ): Call<List<LoginResponse>>

    /**
     * Logout posts the same fields as login plus action.
     */
    @FormUrlEncoded
    @POST(Constant.MAKE_LOGOUT)
    fun deviceLogOut(
        @Field("msisdn") msisdn: String,
        @Field("pin") pin: String,
        @Field("deviceid") deviceId: String,
        @Field("deviceimei") deviceIMEI: String,
        @Field("deviceimsi") deviceIMSI: String,
        @Field("devicesoftwareversion") deviceSoftwareVersion: String,
        @Field("devicesimserialnumber") deviceSimSerialNumber: String,
        @Field("deviceoperator") deviceOperator: String,
        @Field("deviceoperatorname") deviceOperatorName: String,
        @Field("devicebrand") deviceBrand: String,
        @Field("devicemodel") deviceModel: String,
        @Field("devicerelease") deviceRelease: String,
        @Field("devicesdkversion") deviceSdkVersion: String,
        @Field("deviceversioncode") deviceVersionCode: String,
        @Field("has_pin") hasPin: String,
        @Field("action") action: String
    ): Call<List<LogoutResponse>>

    /**
     * Registers a push token for a number and OS.
     */
    @FormUrlEncoded
    @POST(Constant.FIREBASE_GCM_URL)
    fun sendFirebaseGCMid(
        @Field("os") os: String,
        @Field("msisdn") msisdn: String,
        @Field("token") token: String
    ): Call<List<SendToken>>

    @get:GET(Constant.REQUEST_MSISDN)
    val msisdn: Call<ArrayList<MsisdnResponse?>?>
}
