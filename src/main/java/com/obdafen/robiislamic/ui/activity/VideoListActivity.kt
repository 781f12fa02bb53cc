/*
 * Shows a two-column grid of videos for the category code passed in the launching intent, and
 * loads them page by page from the video content endpoint. onCreate sets up the grid, reads values
 * from the session, starts the first fetch when a network is available, and adds a scroll
 * listener. fetchContentFromServer loads page one, creates the adapter and sets the title. The
 * scroll listener then calls performPagination, which appends later pages to that same adapter.
 * isLoading, previousTotal and pageNumber are shared by the listener and the fetches, so a new
 * page is requested only after the previous one has increased the item count.
 */
package com.obdafen.robiislamic.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.adapter.rv.GridSpacingItemDecoration
import com.obdafen.robiislamic.adapter.rv.VideoListAdapter
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityVideoListBinding
import com.obdafen.robiislamic.model.response.video.item.Content
import com.obdafen.robiislamic.model.response.video.item.VideoContentResponse
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import com.obdafen.robiislamic.util.showToast
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

class VideoListActivity : AppCompatActivity() {

    private lateinit var binding: ActivityVideoListBinding

    private var sessionManager: SessionManager? = null
    private var playStatus = 0
    /**
     * Read from the session in onCreate and handed to VideoListAdapter when the first page
     * arrives.
     */
    private var concurrentValue = 0

    lateinit var mLayoutManager: GridLayoutManager
    lateinit var myAdapter : VideoListAdapter
    /**
     * Holds only the most recently received page, since each later page replaces it before being
     * appended to the adapter.
     */
    private var listOfVideo: List<Content> = ArrayList()
    private var catCode: String? = ""
    private val myApi: ApiInterface = RetrofitClient.getInstance().getApi()

    /**
     * Starts true, so the first downward scroll only records the current item count in
     * previousTotal before any page can be requested.
     */
    private var isLoading = true
    private var pastVisibleItem = 0
    private var visibleItemCount = 0
    private var totalItemCount = 0

    /**
     * Item count when the last page request was made; a larger count later means that page has
     * arrived.
     */
    private var previousTotal = 0

    /**
     * Page number sent to the API; it is 1 for the first fetch and is incremented before each
     * pagination request.
     */
    private var pageNumber = 1
    /**
     * Number of items beyond the first visible one that triggers the next page. For example, with
     * 24 items, 4 visible and the first visible at 8: 24-4=20 <= 8+12=20, so page 2 is requested.
     */
    private var viewThreshold = 12

    private var loginDeviceStatus = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityVideoListBinding.inflate(layoutInflater)
        val view: View = binding.root
        setContentView(view)

        val circle: Sprite = Circle()
        binding.spinKit.indeterminateDrawable = circle

        binding.videoRecyclerView.setHasFixedSize(true)
        mLayoutManager = GridLayoutManager(this, 2)

        sessionManager = SessionManager(this)
        playStatus = sessionManager!!.playStatus
        concurrentValue = sessionManager!!.concurrentValue

        binding.videoRecyclerView.layoutManager = mLayoutManager

        // Category code taken from the "catcode" intent extra; it is used for every page request.
        catCode = intent.getStringExtra("catcode")!!


        // The first page is requested only when a network is reported; otherwise an info toast is
        // shown and the grid stays empty.
        if (Common.isNetworkAvailable(this)) {
            // listOfVideo is still its initial empty list during onCreate, so this branch fetches.
            if (listOfVideo.isEmpty()){
                catCode?.let { fetchContentFromServer(it) }
            }else{
                Log.e("tag", "--- size: ${listOfVideo.size}")
            }
        }else{
            SweetToast.info(this, "Please connect to internet", 10000)
        }


        // Any exception thrown while starting the login check is logged, so the screen still
        // opens.
        try {
            Common.LoginCheck(this, false).execute()
        } catch (e: Exception) {
            Log.e("tag", e.message.toString())
        }

        binding.backBtn.setOnClickListener {
            finish()
        }

        binding.videoRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView,newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy)

                Log.e("tag", "onScrolled click")
                visibleItemCount = mLayoutManager.childCount
                totalItemCount = mLayoutManager.itemCount
                pastVisibleItem = mLayoutManager.findFirstVisibleItemPosition()

                // Only downward scrolls can trigger paging.
                if (dy > 0) {

                    // While a request is pending, paging waits until the item count rises above
                    // previousTotal, which means the appended items have arrived.
                    if (isLoading) {
                        Log.e("tag", "isLoading")
                        if (totalItemCount > previousTotal) {
                            isLoading = false
                            previousTotal = totalItemCount
                        }

                    }

                    if (!isLoading) {
                        if ((totalItemCount - visibleItemCount) <= (pastVisibleItem + viewThreshold)) {
                            pageNumber++
                            performPagination()
                            // Blocks further requests until the count grows again; an empty page
                            // never grows it, so paging stops there.
                            isLoading = true
                        }
                    }

                }
            }
        })

    }

    private fun performPagination() {

        Log.e("tag", "inter pagination")
        binding.pageLoadingProgressBar.visibility = View.VISIBLE

        myApi.getVideoContentList("2", catCode, pageNumber.toString())
            .enqueue(object : Callback<VideoContentResponse>{
            override fun onResponse(call: Call<VideoContentResponse>, response: Response<VideoContentResponse>) {
                if (response.isSuccessful) {

                    // Only the first element of the response list is used; its contents are the
                    // new page.
                    val contentResponse = response.body()?.firstOrNull()
                    val content = contentResponse?.contents

                    if (content!= null && content.size > 0) {

                        Log.e("tag", "page: $pageNumber")
                        listOfVideo = content
                        // Appends rather than replaces, so the grid keeps the earlier pages.
                        myAdapter.addNewVideosToList(listOfVideo)
                        binding.pageLoadingProgressBar.visibility = View.GONE
                    }
                    else {

                        // Empty or missing contents end paging: isLoading stays true and the item
                        // count does not grow, so no further request is made.
                        binding.pageLoadingProgressBar.visibility = View.GONE
                        showToast(this@VideoListActivity, "No more videos to load.")
                    }

                }else{
                    // A non-success response hides the whole grid, not only the footer spinner.
                    binding.videoRecyclerView.visibility = View.GONE
                    binding.spinKit.visibility = View.GONE
                    binding.pageLoadingProgressBar.visibility = View.GONE
                }
            }

            override fun onFailure(call: Call<VideoContentResponse>, t: Throwable) {
                binding.spinKit.visibility = View.GONE
                binding.pageLoadingProgressBar.visibility = View.GONE
            }
        })

    }


    private fun fetchContentFromServer(code: String) {
        binding.spinKit.visibility = View.VISIBLE


        myApi.getVideoContentList("2", code, pageNumber.toString())
            .enqueue(object : Callback<VideoContentResponse>{
                override fun onResponse(call: Call<VideoContentResponse>, response: Response<VideoContentResponse>) {
                    // Index 0 is read only after the response is confirmed successful and
                    // non-empty.
                    if (response.isSuccessful && !response.body().isNullOrEmpty()) {

                        val contentResponse = response.body()!![0]

                        // The !! throws if the first element has null contents.
                        listOfVideo = contentResponse.contents!!
                        binding.pageTitle.text  = contentResponse.catname

                        Log.e("tag", "--- size: ${listOfVideo.size}")

                        if (listOfVideo.size > 0) {

                            binding.spinKit.visibility = View.GONE

                            // performPagination appends to this adapter, so it must be created
                            // here before any later page loads. It gets a mutable copy so pages
                            // can be added.
                            myAdapter = VideoListAdapter(this@VideoListActivity, listOfVideo.toMutableList(), concurrentValue)
                            binding.videoRecyclerView.adapter = myAdapter

                            // The count check adds the spacing decoration only once, so spacing
                            // does not stack if this runs again.
                            if(binding.videoRecyclerView.itemDecorationCount < 1) {
                                val decoration = GridSpacingItemDecoration(2, 20, true)
                                binding.videoRecyclerView.addItemDecoration(decoration)
                            }
                        } else {
                            binding.spinKit.visibility = View.GONE
                        }

                    }else{
                        binding.videoRecyclerView.visibility = View.GONE
                        binding.spinKit.visibility = View.GONE
                    }
                }

                // A network failure hides the grid and spinner, and no retry is made.
                override fun onFailure(call: Call<VideoContentResponse>, t: Throwable) {
                    binding.videoRecyclerView.visibility = View.GONE
                    binding.spinKit.visibility = View.GONE
                }
            })
    }


}
