/*
 * Hosts the consent page and turns the first back press, from the button or the system, into a
 * subscription-status check instead of leaving. The check's first list entry updates the session's
 * play status and decides which popup follows. statusChecked makes the next back press close the
 * screen. A missing reply or a failed call closes the screen at once with an error toast.
 */
package com.obdafen.robiislamic.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebViewClient

import androidx.appcompat.app.AppCompatActivity

import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivitySdpGetwayBinding
import com.obdafen.robiislamic.model.response.UnSubResponse
import com.obdafen.robiislamic.ui.fragment.PopupBottomSheetFragment
import com.obdafen.robiislamic.util.SessionManager

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

/**
 * Shows the SDP consent page named by the "webUrl" extra. Leaving it asks the portal for the
 * subscription status, stores the play status and shows the status text.
 */
class SDPGETWayActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySdpGetwayBinding
    private lateinit var sessionManager: SessionManager
    /**
     * Set before the request goes out, so a second press while the check is in flight leaves the
     * page instead of sending a duplicate check.
     */
    private var statusChecked = false

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySdpGetwayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        sessionManager = SessionManager(this)

        binding.webView.webViewClient = WebViewClient()
        // The consent page needs JavaScript. A plain WebViewClient keeps its link navigation
        // inside this WebView instead of handing it to a browser.
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.loadUrl(intent.getStringExtra("webUrl") ?: "")
        // Routed through onBackPressed so the on-screen button also goes through the status check.
        binding.backBtn.setOnClickListener { onBackPressed() }
    }

    /** The first press checks the status; once it is shown, back leaves the page. */
    override fun onBackPressed() {
        if (statusChecked) {
            super.onBackPressed()
        } else {
            statusChecked = true
            checkSubStatus()
        }
    }

    private fun checkSubStatus() {
        // Checks the number stored in the session by the last login.
        RetrofitClient.getInstance().getApi().checkSubStatus(sessionManager.phone)
            .enqueue(object : Callback<List<UnSubResponse>> {
                override fun onResponse(
                    call: Call<List<UnSubResponse>>,
                    response: Response<List<UnSubResponse>>
                ) {
                    // The reply is a list, and only its first entry is read. A missing body or an
                    // empty list counts as an error.
                    val status = response.body()?.firstOrNull()
                    if (status == null) {
                        SweetToast.error(this@SDPGETWayActivity, "Something wrong! try again")
                        finish()
                        return
                    }
                    // Stored before the lifecycle check, so the play status is saved even when no
                    // popup can be shown.
                    sessionManager.playStatus = status.play
                    // A DialogFragment shown after the state is saved throws, so in that case, or
                    // while finishing, the popup is skipped.
                    if (isFinishing || supportFragmentManager.isStateSaved) return
                    val popup = PopupBottomSheetFragment()
                    popup.arguments = Bundle().apply {
                        putString("infoText", status.response)
                        // A number still unpaid is offered the packages again.
                        putString("type", if (status.play == 1) "subStatus" else "subscription")
                    }
                    popup.show(supportFragmentManager, "PopupBottomSheetFragment")
                }

                override fun onFailure(call: Call<List<UnSubResponse>>, t: Throwable) {
                    // A failed call closes the screen rather than leaving the user on the page
                    // without a status.
                    SweetToast.error(this@SDPGETWayActivity, "Something wrong! try again")
                    finish()
                }
            })
    }
}
