/*
 * Shows the login form inside the auth screen's loginFragmentContainer and can swap itself for
 * RegisterFragment. A login hides the form card behind the spinner and posts the number, the PIN
 * and every DeviceItem field. It then either restores the form with an error or stores the reply
 * through Common.storeLogin and finishes the host activity. The session, the API and the device
 * details are set in onViewCreated, before the button listener exists, which is why login can
 * dereference them with !!.
 */
package com.obdafen.robiislamic.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.FragmentLoginBinding
import com.obdafen.robiislamic.model.DeviceItem
import com.obdafen.robiislamic.model.response.auth.LoginResponse
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.DeviceInfo
import com.obdafen.robiislamic.util.SessionManager
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

/**
 * Logs a number in with its PIN and the device details; on success the auth screen closes.
 */
class LoginFragment : Fragment() {
    /**
     * Null until onViewCreated. login reads it with !!, which holds because the button listener is
     * set only after it.
     */
    private var deviceInfo: DeviceItem? = null
    private var apiInterface: ApiInterface? = null
    private var sessionManager: SessionManager? = null
    private lateinit var binding: FragmentLoginBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentLoginBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(requireActivity())
        apiInterface = RetrofitClient.getInstance().getApi()
        // Read once per view, so every login from this form sends the details taken when it
        // appeared.
        deviceInfo = DeviceInfo.getDeviceInfo(requireActivity())

        val circle: Sprite = Circle()
        binding.spinKit.setIndeterminateDrawable(circle)
        binding.loginBTN.setOnClickListener {
            // Checked on every tap, so a connection regained after the form opened is picked up.
            if (Common.isNetworkAvailable(requireActivity())) {
                login()
            } else {
                SweetToast.info(activity, "Please connect to internet", 1000)
            }
        }
        binding.registerTv.setOnClickListener {
            // replace without addToBackStack, so back does not return from RegisterFragment to
            // this form.
            parentFragmentManager.beginTransaction().replace(
                R.id.loginFragmentContainer,
                RegisterFragment(),
                "RegisterFragment"
            ).commit()
        }
    }

    /**
     * The number is sent with "88" in front, as RegisterFragment signs it up. The reply is stored
     * in the session as MainActivity.loginNetworkCall stores it.
     */
    private fun login() {
        // The PIN is read into a local so the exact value sent is the one storeLogin later saves
        // as the password.
        val pin = binding.loginPinET.text.toString()
        // Hiding the card while the request runs keeps the button from sending a second login.
        // Each failure path calls showForm to bring it back.
        binding.cardView.visibility = View.GONE
        binding.spinKit.visibility = View.VISIBLE
        // Only the "88" prefix is added; the field is not checked, so "1712345678" goes as
        // "881712345678" and an empty field sends just "88". The SDK version and version code go
        // as strings.
        apiInterface!!.userLoginToken(
            "88" + binding.loginPhoneET.text.toString(),
            pin,
            deviceInfo!!.deviceId,
            deviceInfo!!.deviceIMEI,
            deviceInfo!!.deviceIMSI,
            deviceInfo!!.deviceSoftwareVersion,
            deviceInfo!!.deviceSimSerialNumber,
            deviceInfo!!.deviceOperator,
            deviceInfo!!.deviceOperatorName,
            deviceInfo!!.deviceBrand,
            deviceInfo!!.deviceModel,
            deviceInfo!!.deviceRelease,
            deviceInfo!!.deviceSdkVersion.toString(),
            deviceInfo!!.deviceVersionCode.toString(),
            "no"
        ).enqueue(object : Callback<List<LoginResponse>> {
            override fun onResponse(
                call: Call<List<LoginResponse>>,
                response: Response<List<LoginResponse>>
            ) {
                // The reply is a list. A missing body or an empty list is handled like a failed
                // call.
                val loginInfo = response.body()?.firstOrNull()
                if (loginInfo == null) {
                    showForm()
                    SweetToast.error(activity, "Something wrong! try again")
                    return
                }
                // For a refused login, a non-zero concurrent shows the portal's concurrenttext; 0
                // shows the fixed wrong-number-or-PIN message.
                if (loginInfo.result != "success") {
                    showForm()
                    SweetToast.error(
                        activity,
                        if (loginInfo.concurrent != 0) loginInfo.concurrenttext else "Wrong number or PIN"
                    )
                    return
                }
                // The stored phone comes from the reply's msisdn, not from the typed field.
                Common.storeLogin(sessionManager!!, loginInfo, pin)
                SweetToast.success(activity, "Logged in")
                // Closes the whole host activity, not just this fragment. activity?. means a reply
                // arriving after detach only skips this.
                activity?.finish()
            }

            override fun onFailure(call: Call<List<LoginResponse>>, t: Throwable) {
                showForm()
                SweetToast.error(activity, "Something wrong! try again")
            }
        })
    }

    private fun showForm() {
        binding.spinKit.visibility = View.GONE
        binding.cardView.visibility = View.VISIBLE
    }
}
