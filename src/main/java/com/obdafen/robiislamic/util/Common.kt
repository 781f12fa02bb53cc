/*
 * Shared helpers for the connectivity check, the update dialog and two portal calls that screens
 * start. LoginFragment and LoginCheck both write a login reply to the session through storeLogin,
 * so they set the same fields in the same way. LoginCheck logs in again with the stored
 * credentials. Only with flag set and a FragmentActivity context may it then show the logout popup
 * and the update dialog. MsisdnCheck asks for a consent url and hands it to
 * ActionClick.goToSdpPaymentActivity.
 */
package com.obdafen.robiislamic.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.FragmentActivity

import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.model.response.auth.LoginResponse
import com.obdafen.robiislamic.model.response.sdpresponse.SDPResponse
import com.obdafen.robiislamic.model.response.subscribtion.Packages
import com.obdafen.robiislamic.ui.fragment.PopupBottomSheetFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

object Common {

    /**
     * Based on the deprecated activeNetworkInfo. It is true only when some network is present and
     * connected, which does not show that the portal is reachable.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }

    /**
     * Offers the store page when the portal names a version newer than this app's versionName,
     * both read as their digits ("1.0" is 10). An enforced update (enforce 1) can't be dismissed.
     */
    fun showAppUpdatePopup(activity: Activity, version: Long, text: String?, enforce: Int) {
        // Digits are joined in order: versionName "1.2.3" reads 123, so a portal version of 124
        // shows the dialog and 123 returns. "1.10" reads 110, which exceeds "2.0" at 20. A null
        // versionName, or one with no digits, returns without a dialog.
        val appVersion = activity.packageManager.getPackageInfo(activity.packageName, 0)
            .versionName?.filter { it.isDigit() }?.toLongOrNull() ?: return
        // isFinishing keeps the dialog off an activity that is going away.
        if (version <= appVersion || activity.isFinishing) return
        // Only 1 enforces the update; any other value leaves the dialog dismissible.
        val enforced = enforce == 1
        val builder = MaterialAlertDialogBuilder(activity)
            .setTitle("Update available")
            .setMessage(text)
            .setCancelable(!enforced)
            .setPositiveButton("Update") { _, _ ->
                activity.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + activity.packageName)
                    )
                )
            }
        // Enforced dialogs get no Later button and cannot be cancelled, so Update is the only way
        // out.
        if (!enforced) {
            builder.setNegativeButton("Later") { dialog, _ -> dialog.dismiss() }
        }
        builder.create().show()
    }

    /** Stores a login reply in the session as MainActivity.loginNetworkCall does. */
    fun storeLogin(sessionManager: SessionManager, loginInfo: LoginResponse, pin: String) {
        // Every listed field is overwritten from the reply, so a newer login replaces all of them
        // together. Only the password comes from the caller.
        sessionManager.setLoggedIn()
        sessionManager.resultStatus = loginInfo.result
        sessionManager.packCode = loginInfo.packcode
        sessionManager.packText = loginInfo.packtext
        sessionManager.playStatus = loginInfo.play
        sessionManager.loginToken = loginInfo.token
        sessionManager.phone = loginInfo.msisdn
        sessionManager.password = pin
        sessionManager.concurrentValue = loginInfo.concurrent
        sessionManager.currentVersion = loginInfo.currentversionrobi
    }

    /**
     * Logs in again with the stored number and PIN and stores the reply as
     * MainActivity.loginNetworkCall does. With [flag] set, a login held by another device brings
     * the logout popup, and a newer version the update popup.
     */
    class LoginCheck(private val context: Context, private val flag: Boolean) {
        fun execute() {
            val sessionManager = SessionManager(context)
            val phone = sessionManager.phone ?: ""
            // With no stored number there is nothing to log in with, so no request is sent.
            if (phone.isEmpty()) return
            val pin = sessionManager.password ?: ""
            val deviceInfo = DeviceInfo.getDeviceInfo(context)
            RetrofitClient.getInstance().getApi().userLoginToken(
                phone,
                pin,
                deviceInfo.deviceId,
                deviceInfo.deviceIMEI,
                deviceInfo.deviceIMSI,
                deviceInfo.deviceSoftwareVersion,
                deviceInfo.deviceSimSerialNumber,
                deviceInfo.deviceOperator,
                deviceInfo.deviceOperatorName,
                deviceInfo.deviceBrand,
                deviceInfo.deviceModel,
                deviceInfo.deviceRelease,
                deviceInfo.deviceSdkVersion.toString(),
                deviceInfo.deviceVersionCode.toString(),
                "no"
            ).enqueue(object : Callback<List<LoginResponse>> {
                override fun onResponse(
                    call: Call<List<LoginResponse>>,
                    response: Response<List<LoginResponse>>
                ) {
                    // A missing or empty reply is dropped silently, and the session keeps its old
                    // values.
                    val loginInfo = response.body()?.firstOrNull() ?: return
                    // Stored before the flag and context checks, so the session is refreshed even
                    // when no popup may be shown.
                    storeLogin(sessionManager, loginInfo, pin)
                    // The is-check smart-casts context to FragmentActivity, which gives access to
                    // supportFragmentManager and lets it pass as an Activity below.
                    if (!flag || context !is FragmentActivity || context.isFinishing) return
                    val fm = context.supportFragmentManager
                    // The tag lookup keeps a second logout popup from stacking on one already
                    // showing. isStateSaved avoids the exception show() throws after state is
                    // saved.
                    if (loginInfo.concurrent != 0 && !fm.isStateSaved &&
                        fm.findFragmentByTag("PopupBottomSheetFragment") == null
                    ) {
                        val popup = PopupBottomSheetFragment()
                        popup.arguments = Bundle().apply {
                            putString("infoText", loginInfo.concurrenttext)
                            putString("type", "logout")
                        }
                        popup.show(fm, "PopupBottomSheetFragment")
                    }
                    // Runs whether or not the logout popup was shown, so both can appear together.
                    showAppUpdatePopup(
                        context,
                        loginInfo.currentversionrobi,
                        loginInfo.enforcetext,
                        loginInfo.enforce
                    )
                }

                override fun onFailure(call: Call<List<LoginResponse>>, t: Throwable) {
                    // Failures are only logged, and the session stays as it was.
                    Log.e("tag", "LoginCheck: ${t.message}")
                }
            })
        }
    }

    /**
     * Asks the portal for the SDP consent page of [packages] for the stored number and opens it.
     * [progress] is hidden when the answer comes.
     */
    class MsisdnCheck(private val activity: Activity, private val packages: Packages, private val progress: View) {
        fun execute() {
            val sessionManager = SessionManager(activity)
            // phone!! throws when no number is stored, so this must run only after a login has
            // saved one.
            RetrofitClient.getInstance().getApi()
                .checkSdp(sessionManager.phone!!, packages.pack_code)
                .enqueue(object : Callback<List<SDPResponse>> {
                    override fun onResponse(
                        call: Call<List<SDPResponse>>,
                        response: Response<List<SDPResponse>>
                    ) {
                        // Hidden first, so every outcome clears the progress view.
                        progress.visibility = View.GONE
                        val sdp = response.body()?.firstOrNull()
                        // isNullOrEmpty covers a missing body, an empty list and a reply without a
                        // url, which is what makes the sdp!! below hold.
                        if (sdp?.url.isNullOrEmpty()) {
                            SweetToast.error(activity, "Something wrong! try again")
                            return
                        }
                        ActionClick().goToSdpPaymentActivity(activity, sdp!!.url)
                    }

                    override fun onFailure(call: Call<List<SDPResponse>>, t: Throwable) {
                        // A failed call gets the same toast as a reply without a url, and no page
                        // opens.
                        progress.visibility = View.GONE
                        SweetToast.error(activity, "Something wrong! try again")
                    }
                })
        }
    }
}
