/*
 * A bottom sheet dialog shows a message taken from its arguments and, depending on a "type"
 * string, offers a Subscription button, a Logout button or no button at all. onViewCreated creates
 * the session, API and device-info objects, reads "infoText" and "type", and then wires the close
 * and action buttons. Logout sends the stored credentials and device details through deviceLogOut.
 * On a "success" reply it clears the session, shows the server's text and finishes the host
 * activity. logoutRequest dereferences the fields set in onViewCreated with !!, so it can only run
 * after that setup.
 */
package com.obdafen.robiislamic.ui.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.FragmentPopupBottomSheetBinding
import com.obdafen.robiislamic.model.DeviceItem
import com.obdafen.robiislamic.model.response.auth.LogoutResponse
import com.obdafen.robiislamic.ui.MainActivity
import com.obdafen.robiislamic.ui.SubActivity
import com.obdafen.robiislamic.util.DeviceInfo
import com.obdafen.robiislamic.util.SessionManager
import com.obdafen.robiislamic.util.showToast
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@Suppress("DEPRECATION")
class PopupBottomSheetFragment : BottomSheetDialogFragment() {
    private lateinit var binding: FragmentPopupBottomSheetBinding
    /**
     * Both values are overwritten from the arguments bundle in onViewCreated.
     */
    var infoText: String? = ""
    var type: String? = ""
    var sessionManager: SessionManager? = null
    private var apiInterface: ApiInterface? = null
    private var deviceInfo: DeviceItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the fragment's own layoutInflater and does not attach to container, since
        // onCreateView returns the root for the framework to add.
        binding = FragmentPopupBottomSheetBinding.inflate(layoutInflater)

        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // logoutRequest depends on these three being set, and they are rebuilt each time the view
        // is created.
        sessionManager = SessionManager(requireActivity())
        apiInterface = RetrofitClient.getInstance().getApi()
        deviceInfo = DeviceInfo.getDeviceInfo(requireActivity())
        // Retrieve the infoText parameter from the arguments bundle
        arguments?.let {
            infoText = it.getString("infoText")
            type = it.getString("type")
        }


        // Display the infoText in your bottom sheet layout
        if (!infoText.isNullOrEmpty()) {
            binding.messageTv.text = infoText
        }
        // Matching is by substring, and "subscription" is tested first, so a type containing both
        // words gets the Subscription label. A "type" argument must be present, because type is
        // dereferenced with !!.
        if (type!!.contains("subscription")){
            binding.button.text="Subscription"
        }else if (type!!.contains("logout")){
            binding.button.text="Logout"
        } else
            binding.button.visibility = View.GONE

        binding.closeiV.setOnClickListener {

            // When closed from a subscription-status popup, the sheet opens MainActivity before it
            // dismisses itself.
            if (type!!.contains("subStatus")){
                val intent = Intent(activity, MainActivity::class.java)
                requireActivity().startActivity(intent)

            }
            dismiss()
        }
        binding.button.setOnClickListener {
            // These are the same substring tests as the label, so the click action matches the
            // text shown on the button.
            if (type!!.contains("subscription")){

                val intent = Intent(activity, SubActivity::class.java)
                requireActivity().startActivity(intent)
                // Finishing the host removes it from the back stack once SubActivity is open.
                requireActivity().finish()
            }else if(type!!.contains("logout")){
                val activity = requireActivity()
                // The activity is captured here so the async callback can use it after the sheet
                // has been dismissed.
                logoutRequest(activity)
            }else
                dismiss()

            // This runs after every branch, so in the logout case the sheet closes as soon as the
            // request is queued, before any reply arrives.
            dismiss()
        }
    }

    private fun logoutRequest(activity: FragmentActivity) {
        val msisdn = sessionManager!!.phone
        val password: String = sessionManager!!.password!!
        val deviceId = deviceInfo!!.deviceId
        val deviceIMEI = deviceInfo!!.deviceIMEI
        val deviceIMSI = deviceInfo!!.deviceIMSI!!
        val deviceSoftwareVersion = deviceInfo!!.deviceSoftwareVersion
        val deviceSimSerialNumber = deviceInfo!!.deviceSimSerialNumber
        val deviceOperator = deviceInfo!!.deviceOperator
        val deviceOperatorName = deviceInfo!!.deviceOperatorName
        val deviceBrand = deviceInfo!!.deviceBrand
        val deviceModel = deviceInfo!!.deviceModel
        val deviceRelease = deviceInfo!!.deviceRelease
        val deviceSdkVersion = deviceInfo!!.deviceSdkVersion.toString()
        val deviceVersionCode = deviceInfo!!.deviceVersionCode.toString()
        // isMsisdn is sent as the connection-status field, and "logout" marks the action type.
        val conStatus = sessionManager!!.isMsisdn!!


        apiInterface!!.deviceLogOut(
            msisdn,
            password,
            deviceId,
            deviceIMEI,
            deviceIMSI,
            deviceSoftwareVersion,
            deviceSimSerialNumber,
            deviceOperator,
            deviceOperatorName,
            deviceBrand,
            deviceModel,
            deviceRelease,
            deviceSdkVersion,
            deviceVersionCode,
            conStatus,
            "logout"
        ).enqueue(object : Callback<List<LogoutResponse>> {
            override fun onResponse(
                call: Call<List<LogoutResponse>>,
                response: Response<List<LogoutResponse>>
            ) {
                if (response.isSuccessful) {
                    // Only the first element of the response list is read.
                    val logoutResModel = response.body()!![0]
                    if (logoutResModel.result == "success") {
                        Log.e("tag",logoutResModel.changetext)
                        // The local session is cleared only when the server reports "success"; any
                        // other result, or an HTTP error, leaves it intact.
                        sessionManager!!.logout()
                        // If showing the toast or finishing the activity throws, the exception is
                        // logged and not passed on.
                        try {
                            activity.showToast(logoutResModel.changetext)
                            activity.finish()
                        } catch (e: Exception) {
                            Log.e("tag",e.toString())
                        }
                    } else
                        activity.showToast( activity.getString(R.string.seomething_went_wrong))
                } else {
                    activity.showToast(activity.getString(R.string.seomething_went_wrong))
                }
            }

            // Network or conversion failures get the same generic message as a rejected logout.
            override fun onFailure(call: Call<List<LogoutResponse>>, t: Throwable) {
                Log.e("tag","Exception ${t.message}")
                activity.showToast(activity.getString(R.string.seomething_went_wrong))
            }
        })
    }
}
