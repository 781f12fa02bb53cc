/*
 * Shows one category's audio list. onCreate reads the category code and title from the launching
 * intent, then fetchContentFromServer asks the API for that category and fills a RecyclerView
 * through SurahAdapter. listOfObject holds a header row followed by the server's contents, so
 * adapter positions and list indexes match. A tap on a content row is routed by values read from
 * SessionManager to AudioPlayerActivity through setAudioPlayer, to SubActivity, or to the sign-in
 * warning of setAlertDialog. A shimmer placeholder stays until the request ends, and a failed or
 * empty reply replaces it with error text.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.adapter.rv.SurahAdapter
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityAudioContentBinding
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.surah.Content
import com.obdafen.robiislamic.model.response.surah.SurahResponse
import com.obdafen.robiislamic.model.response.surah.SurahResponseItem
import com.obdafen.robiislamic.ui.SubActivity
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AudioContentActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAudioContentBinding


    lateinit var mLayoutManager: LinearLayoutManager
    lateinit var myAdapter: SurahAdapter
    var sessionManager: SessionManager? = null
    /**
     * Rows handed to SurahAdapter. The click handler indexes this list with the adapter position,
     * so it must stay the same list the adapter was given.
     */
    var listOfObject: MutableList<Content> = mutableListOf()


    private var catName: String = ""
    private var catcode: String = ""
    private var title: String = ""


    /**
     * Built when the activity is constructed. The !! in fetchContentFromServer throws a
     * NullPointerException if getApi gave null.
     */
    private val myApi: ApiInterface? = RetrofitClient.getInstance()
        .getApi()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioContentBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        sessionManager = SessionManager(this)

        binding.reList.setHasFixedSize(true)
        // Keeps up to 20 off-screen row views before they go to the recycled pool, which trades
        // memory for smoother scrolling.
        binding.reList.setItemViewCacheSize(20)
        mLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        binding.reList.layoutManager = mLayoutManager

        val bundle: Bundle? = intent.extras
        if (bundle != null) {
            // A missing key gives the string "null" here, because toString on a null String?
            // returns that text. With no extras at all, both fields stay empty.
            catcode = bundle.getString("catcode").toString()
            title = bundle.getString("title").toString()
        }
        binding.pageTitle.text = title





        // The list is always empty on a fresh instance, so the request is made. The else branch
        // only logs the size.
        if (listOfObject.isEmpty()) {
            fetchContentFromServer("", catcode, "")
        } else {
            Log.e("tag", "--- size: " + listOfObject.size)
        }



        try {
            // Any exception from building or starting the login check is only logged, so the
            // screen still loads.
            Common.LoginCheck(this, false).execute()
        } catch (e: Exception) {
            Log.e("tag", e.message.toString())
        }




        binding.backBtn.setOnClickListener { onBackPressed() }
    }


    /**
     * Runs asynchronously. On Android, Retrofit delivers onResponse and onFailure on the main
     * thread, which is why the callbacks change views directly.
     */
    private fun fetchContentFromServer(type: String, catCode: String, page: String) {

        myApi!!.getSurah(1, catCode, 1).enqueue(object : Callback<SurahResponse> {
            override fun onResponse(
                call: Call<SurahResponse>,
                response: Response<SurahResponse>
            ) {
                // A reply without an item or without contents gets the failure text below.
                if (response.isSuccessful && !response.body()?.firstOrNull()?.contents.isNullOrEmpty()) {
                    val body = response.body()
                    // The check above ensures a body with at least one item, so body!! and index 0
                    // do not throw here.
                    val responseItem: SurahResponseItem = body!![0]


                    catName = responseItem.catname
                    val content: List<Content> = responseItem.contents

                    binding.failedTv.visibility = View.GONE
                    binding.reList.visibility = View.VISIBLE

                    if (content.isNotEmpty()) {
                        binding.shimmerViewContainer.stopShimmer()
                        binding.shimmerViewContainer.visibility = View.GONE
                        binding.reList.visibility = View.VISIBLE

                        Log.e("tag", "--- size: " + listOfObject.size)


                        // Header row at position 0 carries the page title
                        listOfObject.add(0, Content("", "", "", "", "", true, title))
                        // With five contents from the server, the list holds six rows: the header
                        // at 0 and the contents at 1 to 5.
                        listOfObject.addAll(content)


                        myAdapter =
                            SurahAdapter(
                                applicationContext,
                                listOfObject,
                                object : OnItemClickListener {
                                    override fun onItemClickListener(view: View, position: Int) {

                                        // Position 0 is the header row and ignores taps. In the
                                        // example, tapping position 3 opens listOfObject[3], which
                                        // is the third content.
                                        if (position != 0) {

                                            val playStatus = sessionManager!!.playStatus
                                            // A row is opened only when concurrentValue is 0:
                                            // playStatus 1 goes to the player, and any other value
                                            // goes to SubActivity. A non-zero concurrentValue
                                            // shows the warning unless resultStatus contains
                                            // "success", in which case the tap does nothing.
                                            if (sessionManager!!.concurrentValue == 0) {
                                                if (playStatus == 1) {
                                                    setAudioPlayer(listOfObject[position])
                                                } else {
                                                    val intent = Intent(
                                                        applicationContext,
                                                        SubActivity::class.java
                                                    )
                                                    startActivity(intent)
                                                }
                                            } else {
                                                val resultStatus = sessionManager!!.resultStatus
                                                if (!resultStatus.contains("success")) {
                                                    setAlertDialog(
                                                        applicationContext,
                                                        "You are signed in from another device, please sign out from that device"
                                                    )
                                                }
                                            }
                                        }

                                    }

                                })
                        binding.reList.adapter = myAdapter
                    }


                } else {
                    binding.shimmerViewContainer.stopShimmer()
                    binding.shimmerViewContainer.visibility = View.GONE
                    binding.failedTv.text = "Error occurred"
                }
            }

            // Called for network errors or a reply that could not be read. An HTTP error status
            // goes to onResponse instead.
            override fun onFailure(call: Call<SurahResponse>, t: Throwable) {
                binding.shimmerViewContainer.stopShimmer()
                binding.shimmerViewContainer.visibility = View.GONE
                binding.failedTv.text = "Error occurred"
            }
        })
    }


    internal fun setAlertDialog(context: Context, infoText: String) {
        // Built on the activity itself, since a dialog needs an activity window. Its single Ok
        // button only dismisses it.
        MaterialAlertDialogBuilder(this@AudioContentActivity).setTitle("Dear user").setMessage(infoText)
            .setNegativeButton("Ok") { dialogInterface: DialogInterface, i: Int -> dialogInterface.dismiss() }
            .create().show()
    }


    internal fun setAudioPlayer(content: Content) {
        // The player receives the row's url, and its contentnameBn as the "title" extra.
        val intent = Intent(applicationContext, AudioPlayerActivity::class.java)
        intent.putExtra("url", content.url)
        intent.putExtra("title", content.contentnameBn)
        startActivity(intent)

    }


}
