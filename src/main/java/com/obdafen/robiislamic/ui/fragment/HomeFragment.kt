/*
 * Shows the home screen as a vertical list built from one server request. When the view is
 * created, the current time is formatted three ways, the list and the loading spinner are set up,
 * and the network is checked. If the network is available and nothing has been loaded yet,
 * fetchContentFromServer requests the home content. A successful reply fills listOfObject, and a
 * HomeAdapter built from it and the three time strings is attached. listOfObject and myAdapter
 * belong to the fragment rather than the view, so a recreated view reuses them instead of fetching
 * again.
 */
package com.obdafen.robiislamic.ui.fragment

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.adapter.rv.HomeAdapter
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.FragmentHomeBinding
import com.obdafen.robiislamic.model.response.home.HomeResponse
import com.obdafen.robiislamic.model.response.home.Ramadantime
import com.obdafen.robiislamic.util.Common
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

class HomeFragment : Fragment() {

    private lateinit var binding: FragmentHomeBinding

    lateinit var myAdapter: HomeAdapter

    lateinit var mLayoutManager: LinearLayoutManager

    private var rt: Ramadantime? = null
    private val listOfObject = ArrayList<Any?>()

    /**
     * Fetched once per fragment instance from the RetrofitClient singleton; the type is nullable,
     * but fetchContentFromServer dereferences it with !!.
     */
    val myApi: ApiInterface? = RetrofitClient.getInstance().getApi()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentHomeBinding.inflate(layoutInflater)
        val view = binding.root

        // All three strings come from separate Date() calls made in the same instant. At 14:05:09
        // in an English locale they give "14:05:09", "02:05:09" and "02:05:09 -PM". They are
        // captured once here and passed into the adapter, so the list shows the time at view
        // creation.
        val currentTime =
            SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(Date()) // 24 hr format
        val currentTime12 =
            SimpleDateFormat("hh:mm:ss", Locale.getDefault()).format(Date()) // 12 hr format
        val currentTimePm =
            SimpleDateFormat("hh:mm:ss -aa", Locale.getDefault()).format(Date()) // 12 hr format with AM/PM


        binding.homeRecyclerView.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.homeRecyclerView.layoutManager = mLayoutManager

        val circle: Sprite = Circle()
        binding.spinKit.indeterminateDrawable = circle
        binding.spinKit.visibility = View.VISIBLE


        if (Common.isNetworkAvailable(requireActivity())) {
            // Load data only once; the list survives view recreation
            if (listOfObject.isEmpty()) {
                fetchContentFromServer(currentTime, currentTime12, currentTimePm)
            } else {
                // This is the reuse path: the list is non-empty only after a successful fetch, and
                // that same fetch assigned myAdapter. The lateinit adapter is therefore
                // initialised before it is read here.
                Log.e("tag", "--- size: ${listOfObject.size}")
                binding.spinKit.visibility = View.GONE
                binding.homeRecyclerView.adapter = myAdapter
            }
        } else {
            // show failed message here
            SweetToast.info(activity, "Please connect to internet", 10000);
        }

        return view
    }

    private fun fetchContentFromServer(
        currentTime: String,
        currentTime12: String,
        currentTimePm: String
    ) {

        myApi!!.fetchHomeContentsItem("home").enqueue(object : Callback<HomeResponse> {
            override fun onResponse(
                call: Call<HomeResponse>,
                response: Response<HomeResponse>
            ) {
                // A reply that arrives after the fragment has left its activity is dropped.
                if (!isAdded) return
                if (response.isSuccessful) {
                    // Expects a non-null body holding at least one element, and only the first
                    // element is used.
                    val data = response.body()!![0]

                    val d = data.dayinfo
                    val s = data.salattime
                    rt = data.ramadantime
                    val otherData = data.others

                    listOfObject.add(d);
                    listOfObject.add(s);
                    // The Ramadan section is optional, so the list holds three or four items. The
                    // items after dayinfo and salattime shift by one position depending on whether
                    // it is present.
                    rt?.let {
                        listOfObject.add(it)
                    }
                    listOfObject.add(otherData);

                    binding.failedTv.visibility = View.GONE
                    binding.homeRecyclerView.visibility = View.VISIBLE


                    if (listOfObject.size > 0) {
                        binding.spinKit.visibility = View.GONE
                        binding.homeRecyclerView.visibility = View.VISIBLE

                        Log.e("tag", "--- size: ${listOfObject.size}")

                        // Built only after the list is filled, so the reuse branch in onCreateView
                        // can attach this same instance.
                        myAdapter = HomeAdapter(
                            activity!!,
                            listOfObject,
                            currentTime,
                            currentTime12,
                            currentTimePm
                        )
                        binding.homeRecyclerView.adapter = myAdapter
                        // Scrolls the new list back to its first item.
                        mLayoutManager.smoothScrollToPosition(binding.homeRecyclerView, null, 0)
                    }
                } else {
                    // A non-2xx reply shows the error text and hides both the list and the
                    // spinner. listOfObject stays empty, so the next view creation fetches again.
                    binding.apply {
                        failedTv.text = "Error occurred"
                        homeRecyclerView.visibility = View.GONE
                        spinKit.visibility = View.GONE
                    }
                }
            }

            // Network or parsing failures take the same error display as an unsuccessful reply.
            override fun onFailure(call: Call<HomeResponse>, t: Throwable) {
                binding.apply {
                    failedTv.text = "Error occurred"
                    homeRecyclerView.visibility = View.GONE
                    spinKit.visibility = View.GONE
                }
            }
        })

    }


}
