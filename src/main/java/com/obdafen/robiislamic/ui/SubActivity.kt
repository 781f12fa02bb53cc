/*
 * Lists the subscription packages for the session's phone number and lets the user subscribe to
 * one or unsubscribe from one. onCreate sets up the spinner and list layout and reads play status
 * and pack code from SessionManager. onResume runs a login check and loads the packages from the
 * API only while the list is still empty. Tapping a package stores its name and passes it to
 * Common.MsisdnCheck, or opens AuthActivity when no phone is stored. The unsubscribe action asks
 * for confirmation, calls the unsubscription endpoint, saves the returned play status and returns
 * to MainActivity.
 */
package com.obdafen.robiislamic.ui

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.obdafen.robiislamic.adapter.rv.PackageAdapter
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivitySubBinding
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.interfaces.OnItemClickListenerUbSub
import com.obdafen.robiislamic.model.response.MsisdnResponse
import com.obdafen.robiislamic.model.response.UnSubResponse
import com.obdafen.robiislamic.model.response.sdpresponse.SDPResponse
import com.obdafen.robiislamic.model.response.subscribtion.Packages
import com.obdafen.robiislamic.model.response.subscribtion.SubscriptionPackageItem
import com.obdafen.robiislamic.ui.activity.AuthActivity
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

class SubActivity : AppCompatActivity(){
    /**
     * Assigned only after a successful response with at least one package, so reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var myAdapter: PackageAdapter
    lateinit var binding: ActivitySubBinding

    /**
     * Read once in onCreate and passed to PackageAdapter together with packCode.
     */
    private var playStatus=0
    lateinit var mLayoutManager: LinearLayoutManager
    var sessionManager: SessionManager? = null
    /**
     * Also acts as a loaded flag: onResume fetches only while this is empty, so a response with
     * zero packages makes every resume fetch again.
     */
    var listOfPackage: List<Packages> = ArrayList()
    private var listOfMsisdnInfo: List<MsisdnResponse> = ArrayList()
    private var listOfSDPInfo: List<SDPResponse> = ArrayList()
    private var catcode = ""
    private var title = ""
    private var msisdn = ""
    private var packCode = ""
    /**
     * Nullable; every call site uses !!, so a null API throws NullPointerException at the first
     * request.
     */
    private val myApi: ApiInterface? = RetrofitClient.getInstance().getApi()
    private var renuItem = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= ActivitySubBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val circle: Sprite = Circle()
        binding.progressBarA.setIndeterminateDrawable(circle)
        binding.progressBarA.visibility = View.VISIBLE
        sessionManager = SessionManager(applicationContext)
        playStatus = sessionManager!!.playStatus
        packCode=sessionManager!!.getPackCode()

        binding.subscriptionRVA.setHasFixedSize(true)
        // Keeps up to 20 off-screen item views cached before they go back to the shared recycled
        // pool.
        binding.subscriptionRVA.setItemViewCacheSize(20)
        mLayoutManager = LinearLayoutManager(applicationContext, LinearLayoutManager.VERTICAL, false)
        binding.subscriptionRVA.setLayoutManager(mLayoutManager)


        val extras = intent.extras
        if (extras != null) {
            // getString gives null for a missing key, and toString() turns that into the text
            // "null" rather than an empty string.
            catcode = extras.getString("catcode").toString()
            title = extras.getString("title").toString()
        }
        // The title is fixed here; the title extra is stored but not shown.
        binding.pageTitle.text="Subscription"
        binding.backBtn.setOnClickListener{
            this.onBackPressed()
        }

    }

    override fun onResume() {
        super.onResume()

        try {

            // Any exception thrown while starting the login check is only logged, so the package
            // load below still runs.
            Common.LoginCheck(this, false).execute()
        } catch (e: Exception) {
            Log.e("tag", "" + e.message)
        }

        // Re-read on each resume, so a phone number changed by a login elsewhere is used for the
        // next fetch.
        msisdn = sessionManager!!.getPhone()
        if (Common.isNetworkAvailable(this)) {
            if (listOfPackage.isEmpty()) {
                // For example, a first resume with network fetches; returning from AuthActivity
                // after packages loaded only logs the size.
                fetchContentFromServer(msisdn)
            } else {
                Log.e("tag", "--- size: ${listOfPackage.size}")
            }
        } else {
            SweetToast.info(this, "Please connect to internet", 10000)
        }
    }

    private fun fetchContentFromServer(msisdn: String) {
        myApi!!.getPackage(msisdn).enqueue(object : Callback<SubscriptionPackageItem?> {
            override fun onResponse(call: Call<SubscriptionPackageItem?>, response: Response<SubscriptionPackageItem?>) {
                if (response.isSuccessful) {
                    // The spinner is hidden before the body is read; a successful response with a
                    // null body throws at the !! below.
                    binding.progressBarA.visibility=View.GONE
                    val subscriptionPackageItem = response.body()!!
                    listOfPackage = subscriptionPackageItem.packagesItem
                    // With zero packages the spinner is already hidden but neither the list nor
                    // failedTv is shown.
                    if (listOfPackage.size > 0) {
                        Log.e("tag", "--- size: ${listOfPackage.size}")
                        myAdapter = PackageAdapter(applicationContext, listOfPackage, object : OnItemClickListener {
                            override fun onItemClickListener(view: View, position: Int) {
                                binding.progressBarA.visibility = View.VISIBLE

                                // Read at tap time rather than using the msisdn captured by
                                // onResume.
                                val currentMsisdn: String = sessionManager!!.getPhone()

                                    // Stored before the check runs, so it stays set even if the
                                    // check fails or redirects to login.
                                    sessionManager!!.setPackage(
                                        listOfPackage[position].pack_name
                                    )
                                    loginCheck(
                                        currentMsisdn,
                                        listOfPackage[position]
                                    )

                            }
                        }, object :OnItemClickListenerUbSub{
                            override fun OnItemClickListenerUbSub(itemview: View, position: Int) {
                              // An empty msisdn is passed; unSubCall reads the phone from the
                              // session instead.
                              setAlertDialog(applicationContext,"",listOfPackage[position])
                            }
                        }, playStatus, packCode)
                        binding.subscriptionRVA.setAdapter(myAdapter)
                        // The status text comes from the session and is shown only once the list
                        // has been attached.
                        binding.subscriptionStatusTv.text=sessionManager!!.getPackText()
                        binding.subscriptionStatusTv.setVisibility(View.VISIBLE)
                    }
                } else {
                    // A non-2xx response hides the spinner and shows the failure text instead of
                    // the list.
                    binding.progressBarA.setVisibility(View.GONE)
                    binding.failedTv.setVisibility(View.VISIBLE)
                }
            }

            override fun onFailure(call: Call<SubscriptionPackageItem?>, t: Throwable) {
                binding.progressBarA.setVisibility(View.GONE)
                binding.failedTv.setVisibility(View.VISIBLE)
            }
        })
    }

    fun setAlertDialog(context: Context, msisdn: String, packages: Packages){
        val builder = MaterialAlertDialogBuilder(this)
        builder.setTitle("Unsubscription")
        builder.setMessage(
            "Are you sure want to unsubscribe from ${packages.pack_name} pack?"
        )
        builder.setPositiveButton(
            "Confirm"
        ) { dialog, which ->
            try {
                // Kept in the pd field and also passed to unSubCall, which dismisses it on every
                // response or failure path.
                pd = ProgressDialog(this, 0)
                pd!!.setMessage("Sending UnSubscription Request ...")
                pd!!.setIndeterminate(false)
                // Cancelling only closes the dialog; the request already started keeps running.
                pd!!.setCancelable(true)
                pd!!.show()
                unSubCall(pd!!, packages)

            } catch (e: Exception) {
                SweetToast.info(this, "${e.message}")
            }
        }
        builder.setNegativeButton(
            "Cancel"
        ) { dialog, which -> dialog.cancel() }
        builder.create().show()
    }
    private var pd: ProgressDialog? = null
    private fun unSubCall( pd: ProgressDialog, packages: Packages){
        try {
            // Uses the phone stored in the session at confirmation time.
            myApi!!.unSubscription(sessionManager!!.getPhone()).enqueue(object : Callback<List<UnSubResponse?>?> {
                override fun onResponse(call: Call<List<UnSubResponse?>?>, response: Response<List<UnSubResponse?>?>) {
                    // Only the first element is used; a null body, an empty list or a null first
                    // item is a failure.
                    if (response.isSuccessful() && response.body()?.firstOrNull() != null) {
                        // Only the first element is used; this local name shadows the Retrofit
                        // response.
                        val response = response.body()!![0]!!
                        // Saved so that later screens see the play status returned for this
                        // number.
                        sessionManager!!.setPlayStatus(response.play)
                        Common.LoginCheck(this@SubActivity, false).execute()
                        // On success the user is sent to MainActivity and this screen is finished.
                        startActivity(Intent(this@SubActivity, MainActivity::class.java))
                        finish()
                        Toast.makeText(
                            applicationContext,
                            response.response, Toast.LENGTH_LONG
                        ).show()
                        pd.dismiss()
                    } else {
                        Toast.makeText(
                            applicationContext,
                            "Something wrong! try again", Toast.LENGTH_LONG
                        ).show()
                        pd.dismiss()
                    }
                }

                override fun onFailure(call: Call<List<UnSubResponse?>?>, t: Throwable) {
                    Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()
                    pd.dismiss()
                }
            })
        } catch (e: Exception) {
            // Catches only exceptions thrown while building or enqueuing the call, such as a null
            // API or session; network errors arrive in onFailure.
            Log.d("TAG", "Error while retreving deviceId ")
        }
    }

    /**
     * An empty stored phone means no login, so the user is sent to AuthActivity instead of
     * checking the package.
     */
    fun loginCheck(currentmsisdn: String, packages: Packages) {
        if (currentmsisdn.isEmpty()) {
            startActivity(Intent(applicationContext, AuthActivity::class.java))
            // Hidden here because no check runs; in the other branch the spinner is handed to
            // MsisdnCheck.
            binding.progressBarA.setVisibility(View.GONE)
        } else {
            try {
                // Exceptions thrown while starting the check are only logged, and the spinner
                // shown on tap stays visible.
                Common.MsisdnCheck(this, packages, binding.progressBarA).execute()

            } catch (e: Exception) {
                Log.e("tag", "" + e.message)
            }
        }
    }

    private fun requestForSdpUrl() {
        Toast.makeText(baseContext, renuItem, Toast.LENGTH_LONG).show()
    }
}
