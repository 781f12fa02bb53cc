/*
 * Registers a user by phone number: onViewCreated sets up the session, API client and device
 * details, and the register button calls signUp only when a network is available. signUp checks
 * the number, swaps the form card for a spinner, and sends the number with the device fields in
 * one asynchronous call. A successful reply replaces this screen with the login screen and shows
 * the server's message, while an error reply or a failed call brings the form back. The login link
 * clears the back stack and shows the login screen.
 */
package com.obdafen.robiislamic.ui.fragment.auth

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.FragmentRegisterBinding
import com.obdafen.robiislamic.model.DeviceItem
import com.obdafen.robiislamic.model.response.auth.SignupResponse
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.DeviceInfo
import com.obdafen.robiislamic.util.SessionManager
import com.obdafen.robiislamic.util.showToast
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

class RegisterFragment : Fragment() {
    /**
     * Filled once in onViewCreated; signUp reads it and its IMSI with !!, so it has to be set
     * before the button can be pressed.
     */
    private var deviceInfo: DeviceItem? = null
    private var apiInterface: ApiInterface? = null
    private var sessionManager: SessionManager? = null
    private lateinit var binding: FragmentRegisterBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentRegisterBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        sessionManager = SessionManager(requireActivity())
        apiInterface = RetrofitClient.getInstance().getApi()
        deviceInfo = DeviceInfo.getDeviceInfo(requireActivity())

        val circle: Sprite = Circle()
        binding.spinKit.setIndeterminateDrawable(circle)
        // The network check runs on every tap, so a lost connection shows a one-second info toast
        // instead of calling signUp.
        binding.registerBTN.setOnClickListener {
            if (Common.isNetworkAvailable(requireActivity())) {
                signUp()
            } else {
                SweetToast.info(activity, "Please connect to internet", 1000)
            }
        }
        binding.loginTv.setOnClickListener {
            // Popping with a null name and INCLUSIVE removes every back stack entry before the
            // login screen replaces the container, so Back does not return here.
            requireFragmentManager().popBackStack(
                null,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
            requireFragmentManager().beginTransaction().replace(
                R.id.loginFragmentContainer,
                LoginFragment(),
                "LoginFragment"
            ).commit()
        }
    }


    private fun signUp() {
        val phone = binding.registerPhoneET.text.toString()
        if (phone.isEmpty()) {
            showToast(requireActivity(), "Phone number is empty")
            return
        }
        // Length alone decides this check, so an entry such as 01712345678 passes with its 11
        // characters.
        if (phone.length != 11) {
            showToast(requireActivity(), "Phone must have 11 digits")
            return
        }
        // The form stays hidden while the request runs, so the button cannot be tapped again until
        // a reply brings it back.
        binding.cardView.visibility = View.GONE
        binding.spinKit.visibility = View.VISIBLE
        // The number is sent with 88 in front, so an 11-character entry becomes 13 characters, for
        // example 01712345678 becomes 8801712345678.
        val signup = apiInterface!!.signUp(
            "88$phone",
            deviceInfo!!.deviceId,
            deviceInfo!!.deviceIMEI,
            deviceInfo!!.deviceIMSI!!,
            deviceInfo!!.deviceSoftwareVersion,
            deviceInfo!!.deviceSimSerialNumber,
            deviceInfo!!.deviceOperator,
            deviceInfo!!.deviceOperatorName,
            deviceInfo!!.deviceBrand,
            deviceInfo!!.deviceModel,
            deviceInfo!!.deviceRelease,
            deviceInfo!!.deviceSdkVersion.toString(),
            deviceInfo!!.deviceVersionCode.toString()
        )
        signup.enqueue(object : Callback<SignupResponse?> {
            override fun onResponse(
                call: Call<SignupResponse?>,
                response: Response<SignupResponse?>
            ) {
                // A reply that arrives after the user has left this screen is dropped.
                if (!isAdded) return
                // Only a 2xx reply reaches this branch, and its body is then forced non-null to
                // read the message.
                if (response.isSuccessful) {
                    val messages = response.body()!!
                    // The spinner is left as it is here because the whole fragment is replaced.
                    fragmentManager!!.beginTransaction().replace(
                        R.id.loginFragmentContainer,
                        LoginFragment(), "LoginFragment"
                    ).commit()
                    SweetToast.success(activity, messages.message)
                } else {
                    // A non-2xx reply shows the form again without any toast.
                    binding.spinKit.visibility = View.GONE
                    binding.cardView.visibility = View.VISIBLE
                }
            }

            override fun onFailure(call: Call<SignupResponse?>, t: Throwable) {
                if (!isAdded) return
                binding.spinKit.visibility = View.GONE
                binding.cardView.visibility = View.VISIBLE
                SweetToast.error(activity, "Something wrong! try again")
            }
        })
    }
}
