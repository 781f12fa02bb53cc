/*
 * Holds the server's request paths and full URLs as compile-time constants in one companion
 * object. Most entries are paths without a host, and some end in ? so query text can be appended.
 * The entries starting with http or https are complete URLs.
 */
package com.obdafen.robiislamic.util

class Constant {
    companion object {
        const val SUBSCRIPTION = "subscription"
        const val SIGN_UP = "iapp_signup.php"
        const val MAKE_LOGIN_TOKEN = "iapp_makemylogingettoken.php"
        const val MAKE_LOGOUT = "iapp_makemylogout.php"

        const val FEEDBACK = "iapp_postfeedback.php"
        const val ACTIVITY = "activity"
        const val FRAGMENT = "fragment"
        const val REQUEST_MSISDN = "iapp_request_msisdn.php?src=android"

        const val FIREBASE_GCM_URL = "iapp_entergcmid_ios_robi.php"

        const val SUB_INSTANT = "iapp_consent_sdp_url.php"
        const val SUB_SCHEME = "iapp_subschemes_robi.php"
        const val ZIKIR = "iapp_json_album_single_bl.php"
        const val HOME_NEW = "iapp_json_app_home_bl_nw.php"
        const val HOME_OLD = "iapp_json_app_home_robi.php"
        const val ALBUM_SINGLE = "iapp_json_album_single_robi.php"
        const val VIDEO_DETAILS = "iapp_json_video_single.php?"
        const val CAT_JSON = "flixlist_json_app.php?"

        const val UNSUB_INSTANT = "iapp_unsub_instant.php?"
        const val INSTANT_SUB = "https://portal.example/api/iapp_sub_instant_robi.php?"
        /**
         * Built from SUB_SCHEME, so changing that path changes this URL too.
         */
        const val SUBSCHEMES = "https://portal.example/api/$SUB_SCHEME?"
        const val SUB_STATUS_CHECK = "https://portal.example/api/iapp_subscription_status_check.php?"
        /**
         * Same path as SUB_INSTANT, but written as a full URL.
         */
        const val CHECK_SDP = "https://portal.example/api/iapp_consent_sdp_url.php"
        const val API_BASE_URL = "https://portal.example/api/"
        const val HTTP_BASE_URL = "http://portal.example/api/"
        const val DELAY_TIME_PLAYING_AUDIO: Long = 1000
    }
}
