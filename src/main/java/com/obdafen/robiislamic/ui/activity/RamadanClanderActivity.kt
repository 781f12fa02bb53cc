/*
 * Loads a Ramadan timetable for one zila and lets the user switch zila from a spinner. On open,
 * the zila code saved in SessionManager goes to getRamadanCalender. The first successful response
 * fills the spinner with its zila list and the recycler with its times, then points the spinner at
 * the saved position. Each selection the spinner reports is written back to the session and
 * refetches only the times through updateCalender, which replaces listOfRamadantimeObject. Each
 * failure path ends in a toast.
 */
package com.obdafen.robiislamic.ui.activity

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.adapter.rv.CalenderAdapter
import com.obdafen.robiislamic.adapter.rv.ZilaSpinnerAdapter
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityRamadanClanderBinding
import com.obdafen.robiislamic.model.response.ramadanCalender.RamadanCalenderResponse
import com.obdafen.robiislamic.model.response.ramadanCalender.Ramadantime
import com.obdafen.robiislamic.model.response.ramadanCalender.Zillalist
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

/**
 * The first request needs both the network check and a saved zila code. Without a connection it
 * only shows a long info toast and sends no request.
 */
class RamadanClanderActivity : AppCompatActivity() {

    private lateinit var binding: ActivityRamadanClanderBinding

    lateinit var calenderAdapter: CalenderAdapter
    lateinit var spinnerAdapter: ZilaSpinnerAdapter

    /**
     * Spinner positions index this list, so it must stay the same list the spinner adapter was
     * built from while a selection can arrive.
     */
    var listOfZillalistObject : List<Zillalist> = mutableListOf()
    /**
     * Replaced as a whole by each response, never appended to.
     */
    private var listOfRamadantimeObject: List<Ramadantime> = mutableListOf()


    private val myApi: ApiInterface? = RetrofitClient.getInstance().getApi()

    var sessionManager: SessionManager? = null
    lateinit var mLayoutManager: LinearLayoutManager
    private var title: String = ""
    /**
     * Read once from the extras and reused by the spinner listener for every later request.
     */
    var catcode: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ramadan_clander)

        binding =  ActivityRamadanClanderBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val circle: Sprite = Circle()
        // Only a successful first response hides this indicator.
        binding.progressBar.indeterminateDrawable = circle
        binding.progressBar.visibility = View.VISIBLE

        // The saved zila code is passed with !! at the first request, so it must be non-null
        // whenever the network is up.
        sessionManager = SessionManager(applicationContext!!)
        val zilaCode = sessionManager!!.zilaCode

        //recycler for calender list
        binding.recyclerCalender.setHasFixedSize(true)
        // Retains up to 20 off-screen rows before they go to the recycled view pool.
        binding.recyclerCalender.setItemViewCacheSize(20)
        mLayoutManager = LinearLayoutManager(applicationContext)
        binding.recyclerCalender.layoutManager = mLayoutManager

        val extras = intent.extras
        if (extras != null) {
            // getString gives null for a missing key, and toString turns that into the text
            // "null", which would then be sent as the category code.
            catcode = extras.getString("catcode").toString()
            title = extras.getString("title").toString()
        }

        binding.pageHeaderTitle.text = title

       //fetch the calender from the API when network is connected
        if (Common.isNetworkAvailable(this)) {
            if (listOfRamadantimeObject.isEmpty())
                fetchContentFromServer(catcode, zilaCode!!)
            else {
                Log.e("tag", "--- size: " + listOfRamadantimeObject.size)
            }
        } else {
            SweetToast.info(this, "Please connect to internet", 10000)
        }
        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
    }

    // Fetch Calender response from the api
    private fun fetchContentFromServer(catCode: String, zilaCode: String) {

        // Builds and queues the request. Retrofit runs the callback on the main thread, so the
        // binding can be touched directly.
        myApi!!.getRamadanCalender(
            4,
            catCode,
            1,
            zilaCode
        ).enqueue(object : Callback<RamadanCalenderResponse> {
            override fun onResponse(
                call: Call<RamadanCalenderResponse>,
                response: Response<RamadanCalenderResponse>
            ) {
                // Successfully get response. Store response JSON in List<>

                if(response.isSuccessful){

                    binding.progressBar.visibility = View.GONE
                    binding.calenderContentConstantLayout.visibility = View.VISIBLE

                    // A successful status is assumed to carry a body; !! throws otherwise.
                    val responseData = response.body()!!
                    val selectedZilla = responseData.selectedzilla
                    listOfRamadantimeObject = responseData.ramadantime
                    listOfZillalistObject = responseData.zillalist

                    // With an empty zila list the spinner gets no adapter and no listener, so the
                    // zila cannot be changed on this screen.
                    if (listOfZillalistObject.size > 0) {
                        // Setup spinner adapter with the zila list
                        spinnerAdapter = ZilaSpinnerAdapter(applicationContext!!, listOfZillalistObject)
                        binding.zilaCalenderSp.adapter = spinnerAdapter
                        binding.zilaCalenderSp.onItemSelectedListener = object :
                            AdapterView.OnItemSelectedListener {
                            // Stores the chosen position and code in the session, then reloads
                            // only the times. The zila list is kept. view is null when the
                            // selection is reported before the spinner has laid out its row.
                            override fun onItemSelected(
                                parent: AdapterView<*>?,
                                view: View?,
                                position: Int,
                                id: Long
                            ) {
                                // Example: picking row 3 stores zilaPosition 3 and that row's
                                // zillacode, so the next opening requests that zila and the
                                // spinner is set back to row 3.
                                val selectedItem = listOfZillalistObject[position].zillacode
                                sessionManager?.zilaPosition = position
                                sessionManager?.zilaCode = selectedItem

                                updateCalender(catcode, selectedItem)
                            }

                            override fun onNothingSelected(parent: AdapterView<*>?) {
                            }
                        }

                        // Restores the last saved row. The listener is already attached, so the
                        // selection it reports goes through the same save-and-refetch path.
                        binding.zilaCalenderSp.setSelection(sessionManager!!.zilaPosition)
                    }
                    else{
                        Toast.makeText(applicationContext, "Zila list empty", Toast.LENGTH_LONG).show()
                    }

                    // The times are checked apart from the zila list, so one can fill while the
                    // other shows a toast.
                    if (listOfRamadantimeObject.size > 0) {
                        // Setup calender adapter with the ramadan times
                        calenderAdapter = CalenderAdapter(applicationContext!!, listOfRamadantimeObject)
                        binding.recyclerCalender.adapter = calenderAdapter
                    }
                    else{
                        Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()

                    }


                } else{
                    Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()
                }

            }

            override fun onFailure(call: Call<RamadanCalenderResponse>, t: Throwable) {
                // Failure to get response. Notify user of error
               Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()
            }
        })

    }


    /**
     * Unlike the first fetch, it leaves the spinner and progress indicator alone and only swaps
     * the recycler adapter. The catcode parameter shadows the field of the same name.
     */
    fun updateCalender(catcode: String, zilacodePref: String){

        myApi!!.getRamadanCalender(4, catcode, 1, zilacodePref).enqueue(object : Callback<RamadanCalenderResponse> {
            override fun onResponse(
                call: Call<RamadanCalenderResponse>,
                response: Response<RamadanCalenderResponse>
            ) {

                if(response.isSuccessful){

                    val responseData = response.body()!!
                    // The list is replaced even when empty. The recycler then drops the previous
                    // zila's rows while a toast is shown.
                    listOfRamadantimeObject = responseData.ramadantime

                    // A new adapter is built for each response rather than updating the old one.
                    if (listOfRamadantimeObject.size > 0) {
                        // Setup calender adapter with the ramadan times
                        calenderAdapter = CalenderAdapter(applicationContext!!, listOfRamadantimeObject)
                        binding.recyclerCalender.adapter = calenderAdapter

                    }
                    else{
                        binding.recyclerCalender.adapter = null
                        Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()

                    }
                } else{
                    // A non-success status keeps the previous zila's rows on screen, unlike an
                    // empty list.
                    Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()
                }

            }

            // On a network or parsing failure the list and recycler are left as they were.
            override fun onFailure(call: Call<RamadanCalenderResponse>, t: Throwable) {
                Toast.makeText(applicationContext, "Something wrong! try again", Toast.LENGTH_LONG).show()
            }
        })

    }
}
