/*
 * Shows one text item fetched from the server, with its category code, title and content type
 * taken from intent extras. onCreate reads the extras, sets the page title and, when online,
 * starts fetchContentFromServer. The shimmer placeholder runs until a callback stops it. Success
 * renders the item's HTML details into tv_namaz_shakkha, while failure or an empty body shows
 * errorTv. When offline only a 10-second toast appears, and since the shimmer is stopped only in
 * the callbacks, it keeps running.
 */
package com.obdafen.robiislamic.ui.activity

import android.os.Bundle
import android.text.Html
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityTextContentBinding
import com.obdafen.robiislamic.model.response.textcontent.TextContentResponseItem
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.showLogE

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import xyz.hasnat.sweettoast.SweetToast

class TextContentActivity : AppCompatActivity() {
    /**
     * catTitle and catDetails hold the title and HTML details of the last fetched item.
     */
    private var catTitle = ""
    private var catDetails = ""
    private var catcode = ""
    private var title = ""
    private var tv_namaz_shakkha: TextView? = null
    private var pageTitle: TextView? = null
    private var backBtn: ImageView? = null
    /**
     * Taken from RetrofitClient.getInstance() when the activity object is created, before
     * onCreate.
     */
    private val myApi = RetrofitClient.getInstance().getApi()
    private var contentType = ""
    private lateinit var binding : ActivityTextContentBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_text_content)
        binding = ActivityTextContentBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tv_namaz_shakkha = findViewById(R.id.tv_namaz_shakkha)
        pageTitle = findViewById(R.id.pageTitle)
        backBtn = findViewById(R.id.backBtn)

        backBtn!!.setOnClickListener { this@TextContentActivity.onBackPressed() }


        // If there are no extras, the fields stay empty strings and the fetch still runs with
        // them. A missing key gives a null that toString turns into the text "null".
        if (intent!!.extras != null) {
            catcode = intent!!.extras!!.getString("catcode").toString()
            title = intent!!.extras!!.getString("title").toString()
            contentType = intent!!.extras!!.getString("contentType").toString()

            pageTitle!!.text = title
        }


        if (Common.isNetworkAvailable(this@TextContentActivity)) {
            fetchContentFromServer(contentType, catcode)
        } else {
            SweetToast.info(this@TextContentActivity, "Please connect to internet", 10000)
        }
    }

    private fun fetchContentFromServer(type: String, catCode: String) {
        // Retrofit delivers these callbacks on the main thread, so they update views directly.
        myApi.getTextContent(type, catCode).enqueue(object : Callback<TextContentResponseItem> {
            override fun onResponse(
                call: Call<TextContentResponseItem>,
                response: Response<TextContentResponseItem>) {
                if (response.isSuccessful && response.body() != null) {
                    val item = response.body()!!
                    catTitle = item.title
                    catDetails = item.details
                    if (tv_namaz_shakkha != null) {
                        // Html.fromHtml turns the details' HTML tags into styled text.
                        tv_namaz_shakkha!!.setText(Html.fromHtml(catDetails))
                    }
                    /*---------------Shimmer View--------*/
                    binding.shimmerViewNamazA.stopShimmer()
                    binding.shimmerViewNamazA.visibility = View.GONE
                } else {
                    // A non-2xx response or one without a body shows the error text and hides the
                    // shimmer.
                    binding.errorTv.visibility = View.VISIBLE
                    binding.shimmerViewNamazA.stopShimmer()
                    binding.shimmerViewNamazA.visibility = View.GONE
                }
            }

            // Network or parsing errors show the error text, stop the shimmer and log the message.
            override fun onFailure(call: Call<TextContentResponseItem>, t: Throwable) {
                binding.errorTv.visibility = View.VISIBLE
                /*---------------Shimmer View--------*/
                binding.shimmerViewNamazA.stopShimmer()
                binding.shimmerViewNamazA.visibility = View.GONE
                showLogE(t.message.toString())
            }
        })
    }


}
