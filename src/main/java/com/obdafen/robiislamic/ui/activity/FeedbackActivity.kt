/*
 * Sends typed feedback to the server along with the phone number saved in SessionManager. The send
 * button checks, in turn, for a network connection, a stored phone and a message longer than ten
 * characters. Each failed check shows its own toast and keeps the screen open. Once the request
 * ends, whether it succeeded or not, a toast reports the outcome and the activity closes.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityFeedbackBinding
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

class FeedbackActivity : AppCompatActivity() {


    private lateinit var binding: ActivityFeedbackBinding

    private var sessionManager: SessionManager? = null

    private val myApi: ApiInterface? = RetrofitClient.getInstance()
        .getApi()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        binding = ActivityFeedbackBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)


        sessionManager = SessionManager(this)


        // The image acts as a back control and closes the screen without sending.
        binding.imageView4.setOnClickListener { finish() }


        binding.sendBTN.setOnClickListener {

            // Captured as the activity so the toasts in the Retrofit callbacks have a context.
            val context: Context = this
            if (Common.isNetworkAvailable(context)) {
                // An empty stored phone is treated as not logged in.
                if (sessionManager!!.phone.isNotEmpty()) {

                    val msg: String = binding.feedbackET.text.toString()
                    // The length must exceed 10, so 11 characters pass and exactly 10 are
                    // rejected. Spaces count toward the length.
                    if (msg.length > 10) {
                        val phone: String = sessionManager!!.phone

                        myApi!!.sendFeedback(phone, msg)
                            .enqueue(object : Callback<Any> {
                                // Retrofit calls onResponse for any HTTP status, including 4xx and
                                // 5xx, so an error status is told as a failure.
                                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                                    if (response.isSuccessful) {
                                        SweetToast.warning(context, "Thanks for your feedback")
                                    } else {
                                        SweetToast.warning(context, "something went wrong! try again")
                                    }
                                    // Closing after any reply stops the same message from being
                                    // sent again from this screen.
                                    finish()
                                }

                                // Reached on network errors or a reply that could not be read. The
                                // screen closes here too.
                                override fun onFailure(call: Call<Any>, t: Throwable) {
                                    SweetToast.warning(context, "something went wrong! try again")
                                    finish()
                                }
                            })

                    } else {
                        SweetToast.warning(context, "Message is too short")
                    }
                } else {
                    SweetToast.warning(context, "You are not logged in")
                }

            } else {
                SweetToast.warning(context, "No internet connection")

            }


        }


    }


}
