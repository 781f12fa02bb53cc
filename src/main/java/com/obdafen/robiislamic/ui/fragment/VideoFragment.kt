/*
 * Fetches the "video" category list each time the view is created and binds it to a vertical
 * RecyclerView. The spinner is made visible before the request. A non-empty reply hides it and
 * shows the list; every other outcome goes through showFailed. A tap looks the category up by
 * adapter position in the same list the adapter was given. It then passes that category's catcode
 * and title to ActionClick.setIntent, aimed at VideoListActivity.
 */
package com.obdafen.robiislamic.ui.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.obdafen.robiislamic.adapter.rv.VideoViewAdapter
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.FragmentVideoBinding
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.video.main.VideoViewResponse
import com.obdafen.robiislamic.ui.activity.VideoListActivity
import com.obdafen.robiislamic.util.ActionClick
import com.obdafen.robiislamic.util.Common
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

/**
 * The video tab: the video categories; a tap opens VideoListActivity for the category.
 */
class VideoFragment : Fragment() {

    private lateinit var binding: FragmentVideoBinding

    /**
     * Taken from the RetrofitClient singleton, so the fragment reuses the app-wide Retrofit
     * instance.
     */
    private val myApi: ApiInterface = RetrofitClient.getInstance().getApi()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reassigned on every onCreateView. Callbacks read the field when they run, so they write
        // to the current binding.
        binding = FragmentVideoBinding.inflate(inflater, container, false)

        binding.videoRecyclerView.layoutManager = LinearLayoutManager(context)

        val circle: Sprite = Circle()
        binding.spinKit.indeterminateDrawable = circle
        binding.spinKit.visibility = View.VISIBLE

        // requireActivity does not throw here, since onCreateView runs only while attached.
        // Without a connection no request is sent, and the spinner set visible above stays on with
        // only the toast as feedback.
        if (Common.isNetworkAvailable(requireActivity())) {
            fetchCategories()
        } else {
            SweetToast.info(activity, "Please connect to internet", 10000)
        }
        return binding.root
    }

    private fun fetchCategories() {
        // The "video" argument selects the category kind. The reply is a list whose first element
        // carries the categories.
        myApi.getVideoCategoryList("video").enqueue(object : Callback<VideoViewResponse> {
            override fun onResponse(call: Call<VideoViewResponse>, response: Response<VideoViewResponse>) {
                val body = response.body()
                // A successful response with a missing or empty body is treated like a network
                // error.
                if (response.isSuccessful && body != null && body.isNotEmpty()) {
                    // Only the first element is read; any further elements are ignored.
                    val categories = body[0].contents
                    binding.spinKit.visibility = View.GONE
                    binding.failedTv.visibility = View.GONE
                    binding.videoRecyclerView.visibility = View.VISIBLE
                    binding.videoRecyclerView.adapter = VideoViewAdapter(
                        binding.root.context, categories, object : OnItemClickListener {
                            // The cast only fits setIntent's Class<Activity> parameter; the
                            // annotation silences the generic-cast warning.
                            @Suppress("UNCHECKED_CAST")
                            override fun onItemClickListener(view: View, position: Int) {
                                // position indexes the same categories list the adapter was built
                                // from, so it matches the tapped row.
                                val category = categories[position]
                                ActionClick().setIntent(
                                    view.context,
                                    VideoListActivity::class.java as Class<Activity>,
                                    Intent(view.context, VideoListActivity::class.java),
                                    category.catcode,
                                    category.title
                                )
                            }
                        })
                } else {
                    // Reached for an HTTP error code as well as for an empty body.
                    showFailed()
                }
            }

            override fun onFailure(call: Call<VideoViewResponse>, t: Throwable) {
                showFailed()
            }
        })
    }

    /**
     * Both failure paths end here. The spinner and list are hidden, and the error text is left in
     * failedTv.
     */
    private fun showFailed() {
        binding.apply {
            failedTv.text = "Error occurred"
            videoRecyclerView.visibility = View.GONE
            spinKit.visibility = View.GONE
        }
    }
}
