/*
 * Fetches a list of names from the API (arguments "9" and "99names") and shows them one per page
 * in a ViewPager2, with next and previous arrows and an "n / total" counter. The audio URL of a
 * page plays when that page is selected. One MediaPlayer, held in urlTinyMediaPlayer, is shared by
 * page selection, the adapter's item click, clip completion and onDestroy. Every stop goes through
 * killUrlTinyAudioPlayer, which releases the player and sets the field to null, so the next play
 * builds a new player. contentList stays empty until the response arrives.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.obdafen.robiislamic.R
import com.obdafen.robiislamic.adapter.AsmaulHusnaAdapter
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityAsmaulHusnaBinding
import com.obdafen.robiislamic.interfaces.OnItemClickListener
import com.obdafen.robiislamic.model.response.allahnames.AllahNameResponse
import com.obdafen.robiislamic.model.response.allahnames.Content
import com.obdafen.robiislamic.util.showLogE
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AsmaulHusnaActivity : AppCompatActivity() {

    //Binding
    private lateinit var binding: ActivityAsmaulHusnaBinding

    private val myApi = RetrofitClient.getInstance().getApi()
    private var mAdapter : AsmaulHusnaAdapter? = null
    /**
     * Starts empty and is replaced by the response list; the page callback reads it by index.
     */
    var contentList: MutableList<Content> = ArrayList()

    /**
     * Kept in step with the selected page by onPageSelected; the arrow buttons step from it.
     */
    private var currentPosition: Int? = 0
    /*----Tiny Sound Start----*/
    //Audio
    private var urlTinyMediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAsmaulHusnaBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)


        binding.backBtn.setOnClickListener {
            onBackPressed()
        }
        binding.pageTitle.text = "Asmaul Husna"




        // On success with a body, this replaces contentList, plays the first item's audio if it
        // has a URL, and only then attaches the adapter and hides the progress bar. An
        // unsuccessful status or a null body leaves the progress bar visible, and a failure only
        // logs the message.
        myApi.getAsmaulHusnaList("9", "99names")
            .enqueue(object : Callback<AllahNameResponse> {
                override fun onResponse(
                    call: Call<AllahNameResponse>,
                    response: Response<AllahNameResponse>
                ) {
                when{
                    response.isSuccessful && response.body() != null -> {
                        val product = response.body()!!
                        val responseInfo = product.content

                        // The cast keeps the response's own list object, so the adapter and the
                        // page callback index into the same list.
                        contentList = responseInfo as MutableList<Content>

                        if(!contentList.firstOrNull()?.url.isNullOrEmpty()){
                            playUrlTinyAudioFile(this@AsmaulHusnaActivity, contentList[0].url )
                        }


                        // A click shows a play icon on the clicked view and stops the audio; it
                        // does not start playback.
                        mAdapter = AsmaulHusnaAdapter(contentList, object : OnItemClickListener {
                            override fun onItemClickListener(view: View, position: Int) {
                                view.setBackgroundResource(R.drawable.ic_baseline_play_circle_outline);
                                killUrlTinyAudioPlayer()
                            }
                        })
                        val mViewPager: ViewPager2 = binding.viewPager

                        mViewPager.setAdapter(mAdapter!!)

                        binding.progressBar.visibility = View.GONE
                    }
                }
                }

                override fun onFailure(call: Call<AllahNameResponse>, t: Throwable) {
                   showLogE(t.message.toString())
                }
            })


            // Registered before the request returns, so it uses whatever contentList holds at
            // selection time. With 99 items, position 98 hides next, position 0 hides previous,
            // and position 0 shows "1 / 99". A one-item list matches the first branch, so only
            // previous is shown.
            binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {

                    currentPosition = position

                    if (!contentList.isEmpty()) {
                        if (position == contentList.size - 1 ) {
                            binding.nextIv.visibility = View.INVISIBLE
                            binding.previousIv.visibility = View.VISIBLE
                        }else if (position == 0 ) {
                            binding.nextIv.visibility = View.VISIBLE
                            binding.previousIv.visibility = View.INVISIBLE
                        } else {
                            // Not the last page, show the view
                            binding.nextIv.visibility = View.VISIBLE
                            binding.previousIv.visibility = View.VISIBLE
                        }
                        // Stops the previous page's clip before starting the selected page's, so
                        // only one clip plays at a time.
                        killUrlTinyAudioPlayer()
                        playUrlTinyAudioFile(this@AsmaulHusnaActivity, contentList[currentPosition!!].url)
                    }else{
                        showLogE("nill list")
                    }

                    super.onPageSelected(position)
                    binding.countTv.text = "${position + 1} / ${contentList.size}"
                }
            })




        binding.nextIv.setOnClickListener {
            binding.viewPager.setCurrentItem((currentPosition!! + 1), true)
        }

        binding.previousIv.setOnClickListener {
            binding.viewPager.setCurrentItem((currentPosition!! - 1), true)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the player so audio stops when the screen is destroyed.
        killUrlTinyAudioPlayer()
    }

    /**
     * A player is created from audioUrl only when the field is null. If an existing player is
     * playing, it is released, rebuilt from audioUrl and started; otherwise the existing player is
     * started as is. The completion listener releases the player after the clip ends. Any
     * exception, including one from a failed create, is caught and printed here rather than passed
     * to the caller.
     */
    @Throws(Exception::class)
    fun playUrlTinyAudioFile(context: Context?, audioUrl: String?) {
        try {

            //create Media player
            if (urlTinyMediaPlayer == null) {
                urlTinyMediaPlayer = MediaPlayer.create(context, Uri.parse(audioUrl))
            }

            if (urlTinyMediaPlayer!!.isPlaying) {
                killUrlTinyAudioPlayer()
                if (urlTinyMediaPlayer == null)
                    urlTinyMediaPlayer = MediaPlayer.create(context, Uri.parse(audioUrl))
                urlTinyMediaPlayer!!.start()
            } else {
                urlTinyMediaPlayer!!.start()
            }


            //on complete play action
            urlTinyMediaPlayer!!.setOnCompletionListener {
                showLogE("OnCompletion AUDIO")
                killUrlTinyAudioPlayer()
            }
        } catch (e: Exception) {
            e.printStackTrace();
        }

    }

    /*** Stop playing Tiny URL Media Player  */
    fun killUrlTinyAudioPlayer() {
        // Does nothing when no player exists, so a second call after a release has no effect.
        if (urlTinyMediaPlayer != null) {
            try {
                if (urlTinyMediaPlayer!!.isPlaying()) {
                    urlTinyMediaPlayer!!.stop();
                }
                urlTinyMediaPlayer!!.reset();
                urlTinyMediaPlayer!!.release();
                // Nulling the field is what makes playUrlTinyAudioFile create a new player on its
                // next call.
                urlTinyMediaPlayer = null;
                Log.e("tag", "killed Tiny url Tiny Media Player ")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


}
