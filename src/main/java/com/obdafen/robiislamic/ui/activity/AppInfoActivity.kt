/*
 * Shows a detail screen whose content depends on the "Type" intent extra. A type containing "info"
 * fills a panel with the device brand, model, OS API level and release, plus this app's version
 * name. Any other type is sent to the info-page API with content type "6", and the returned HTML
 * is shown in a text view. The header shows the "Title" extra until the device branch replaces it,
 * and the back image closes the activity.
 */
package com.obdafen.robiislamic.ui.activity

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityInfoBinding
import com.obdafen.robiislamic.model.response.info.PageInfoDetailResponse
import com.obdafen.robiislamic.util.Common
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

class AppInfoActivity : AppCompatActivity() {
    private lateinit var binding: ActivityInfoBinding

    /**
     * Filled from the "Type" extra in onCreate; it picks which branch runs and is sent as the
     * category code of the request.
     */
    var type: String? = null
    var title: String? = null

    private val myApi: ApiInterface? = RetrofitClient.getInstance().getApi()

    var res: String? = null
    var message: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityInfoBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        try {
            intent.apply {
                title = getStringExtra("Title")
                this@AppInfoActivity.type = getStringExtra("Type")
            }
        } catch (e: NullPointerException) {
            Log.d("Tag", "Empty field")
        }

        binding.textView3.text = title

        binding.imageView2.setOnClickListener {
            finish()
        }

        // Matches any type that contains "info" anywhere, for example "appinfo", not only the
        // exact word.
        if(type!!.contains("info")){
            binding.llAppinfo.visibility = View.VISIBLE
            binding.textView3.text = "Device Info"
            try {
                // Reads the versionName of this app's own package; if the lookup throws, the catch
                // below runs and leaves the remaining device texts unset.
                val version = packageManager.getPackageInfo(packageName, 0).versionName

                binding.deviceBrand.text = "Brand: " +Build.MANUFACTURER
                binding.deviceModel.text = "Model: " +Build.MODEL
                binding.deviceApi.text = "OS API: " +Build.VERSION.SDK_INT+", OS Version: " + Build.VERSION.RELEASE
                binding.deviceVersion.text = "Current app version: " +version

            }catch (e: Exception){
                    Log.d("TAG", "Error while retreving device data ")
            }



        } else{
            try {
                // With no network, no request is made, so the progress indicator stays in its
                // layout state and only a toast is shown.
                if(Common.isNetworkAvailable(this)) {
                    fetchInfoFromApi(type!! , "6")
                }else  SweetToast.info(this, "No Internet Connection, Please Try Again Later.")

            } catch (e: Exception) {
                Log.d("TAG", "Error in request thread")
            }
        }
    }
    /**
     * Shows the progress indicator, then sends catCode as the page category and conType as the
     * content type; the indicator is hidden again on success, on an unsuccessful status and on
     * failure.
     */
    private fun fetchInfoFromApi(catCode:String, conType:String) {
        binding.infoProgress.visibility = View.VISIBLE
        myApi!!.getInfoPageDetail(catCode, conType)
            .enqueue(object : Callback<PageInfoDetailResponse> {
                override fun onResponse(call: Call<PageInfoDetailResponse>, response: Response<PageInfoDetailResponse>) {
                    when {
                        response.isSuccessful -> {
                            binding.infoProgress.visibility = View.GONE
                            // For any successful status the body is taken as non-null; its details
                            // string is parsed as HTML so tags in it become styled text.
                            val product = response.body()!!

                            val infoDetails = product.details

                            binding.tvInfo.text = Html.fromHtml(infoDetails)

                        }
                        else -> {
                            SweetToast.info(this@AppInfoActivity, "Please Try Again Later")
                            binding.infoProgress.visibility = View.GONE
                        }
                    }
                }
                override fun onFailure(call: Call<PageInfoDetailResponse>, t: Throwable) {
                    SweetToast.error(this@AppInfoActivity, "Please Try Again Later")
                    binding.infoProgress.visibility = View.GONE
                }
            })
    }
}
