/*
 * Shows a full-screen splash and, when a network is available, asks the server for the device's
 * number, then moves on to MainActivity or NoInternetActivity. onResume posts the navigation
 * runnable with a 2500 ms delay and onPause removes it, so leaving the screen cancels navigation
 * and coming back restarts the whole wait. The number lookup runs apart from that timer:
 * navigation does not wait for it, and its callback writes the phone and a "yes"/"no" flag into
 * SessionManager whenever it arrives. A deep-link URI from the launching intent decides which
 * extras MainActivity gets.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity

import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient2
import com.obdafen.robiislamic.model.response.MsisdnResponse
import com.obdafen.robiislamic.ui.MainActivity
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import com.obdafen.robiislamic.util.showLogE

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SplashActivity : AppCompatActivity() {
    /**
     * Deep-link URI from the launching intent; null on a normal launch. It is read only inside the
     * runnable.
     */
    private var uriData: Uri? = null
    /**
     * Built when the activity is constructed on the main thread, so the runnable it posts also
     * runs on the main thread.
     */
    private val handler = Handler()
    private var apiInterface2: ApiInterface? = null
    private lateinit var sessionManager: SessionManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_starter)

        uriData = intent.data

        val testClient = RetrofitClient2().getTestClient()
        // The non-null assertion makes a null client from getTestClient throw here, so
        // checkOwnBrandSIMUser can rely on apiInterface2 being set.
        apiInterface2 = testClient?.create(ApiInterface::class.java)!!
        sessionManager = SessionManager(this@SplashActivity)

        // Offline launches skip the lookup, so the session keeps whatever msisdn and phone values
        // it already held.
        if (Common.isNetworkAvailable(this@SplashActivity)){
            checkOwnBrandSIMUser()
        }
    }

    /**
     * Picks the next screen when the delay ends, and checks connectivity again at that moment.
     * Every offline path opens NoInternetActivity instead, and every path calls finish so the
     * splash leaves the back stack.
     */
    private val runnable = Runnable {
        showLogE("inter runnable")
        val intent = Intent(this@SplashActivity, MainActivity::class.java)
        // Once the activity is finishing, nothing else is started.
        if (!isFinishing) {
            showLogE("uri $uriData")
            //------Intent according to link type---//
            try {
                if (uriData != null) {
                    // last segment is the content code, the one before it the content type
                    val urlList = uriData!!.pathSegments

                    // For a path /x/play/AB12, the segments are [x, play, AB12], so contentCode is
                    // "AB12" and contentType is "play". A path with fewer than two segments throws
                    // here and lands in the catch block.
                    val contentCode = urlList[urlList.size-1]
                    val contentType = urlList[urlList.size-2]

                    showLogE("links => $urlList")

                    // This is a substring match, so any type containing "play" counts, and "play"
                    // is checked before "text".
                    if (contentType.contains("play")){

                        if (Common.isNetworkAvailable(this@SplashActivity)) {
                            intent.putExtra("type", contentType)
                            intent.putExtra("contentCode", contentCode)
                            startActivity(intent)
                            finish()
                        } else {
                            startActivity(Intent(this@SplashActivity, NoInternetActivity::class.java))
                            finish()
                        }
                    }else if (contentType.contains("text")){

                        if (Common.isNetworkAvailable(this@SplashActivity)) {
                            intent.putExtra("type", contentType)
                            intent.putExtra("contentCode", contentCode)
                            // Text links carry an empty "url" extra as well as type and
                            // contentCode.
                            intent.putExtra("url", "")
                            startActivity(intent)
                            finish()
                        } else {
                            startActivity(Intent(this@SplashActivity, NoInternetActivity::class.java))
                            finish()
                        }

                    }else{
                        // Any other content type opens MainActivity with no extras.
                        if (Common.isNetworkAvailable(this@SplashActivity)) {
                            startActivity(intent)
                            finish()
                        } else {
                            startActivity(Intent(this@SplashActivity, NoInternetActivity::class.java))
                            finish()
                        }
                    }
                }
                else{
                    if (Common.isNetworkAvailable(this@SplashActivity)) {
                        startActivity(intent)
                        finish()
                    } else {
                        startActivity(Intent(this@SplashActivity, NoInternetActivity::class.java))
                        finish()
                    }
                }
            } catch (e: Exception) {
                // Any exception, including the index error from a short path, falls back to a
                // plain MainActivity launch.
                showLogE("Error- " + e.localizedMessage)
                if (Common.isNetworkAvailable(this@SplashActivity)) {
                    startActivity(intent)
                    finish()
                } else {
                    startActivity(Intent(this@SplashActivity, NoInternetActivity::class.java))
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Posted again on every resume; together with removeCallbacks in onPause, only one pending
        // copy exists at a time.
        handler.postDelayed(runnable, 2500 /*in milliseconds*/)
    }

    override fun onPause() {
        super.onPause()
        handler.removeCallbacks(runnable)
    }

    /**
     * Enqueues the number request asynchronously, and Retrofit delivers the callback on the main
     * thread. Only the first item of a successful, non-empty list is used. A number starting with
     * 88018 is saved as the phone with msisdn "yes".
     */
    private fun checkOwnBrandSIMUser() {
        apiInterface2!!.msisdn.enqueue(object : Callback<ArrayList<MsisdnResponse?>?> {
            override fun onResponse(
                call: Call<ArrayList<MsisdnResponse?>?>,
                response: Response<ArrayList<MsisdnResponse?>?>
            ) {
                // An empty list or no body leaves the session values as a failure does.
                if (response.isSuccessful && !response.body().isNullOrEmpty()) {
                    // Only the first list item is read.
                    val responseItem = response.body()!![0]
                    val infotext = responseItem!!.infotext
                    val msisdn = responseItem.msisdn
                    val network = responseItem.network
                    // An empty or missing number stores "no". A non-empty number without the
                    // "88018" prefix leaves both session values unchanged.
                    if (msisdn.isNullOrEmpty()) {
                        sessionManager.msisdn = "no"
                        Log.e("tag", "empty number")
                    } else {
                        if (msisdn.startsWith("88018")) {
                            sessionManager.phone = msisdn
                            sessionManager.msisdn = "yes"
                        }
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<MsisdnResponse?>?>, t: Throwable) {}
        })
    }
}
