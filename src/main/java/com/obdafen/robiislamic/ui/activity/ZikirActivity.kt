/*
 * Shows a vertical list of zikir entries fetched from a remote API and plays an entry's audio from
 * its URL when its row is tapped. onCreate sets up the list and a shimmer placeholder, then calls
 * fetchContentFromServer only if a network is available. The request callback hides the shimmer
 * and installs a ZikirAdapter whose click listener calls playZikir, which uses the shared isPlayed
 * and rowIndex state to choose between stopping and restarting audio. A single MediaPlayer field
 * serves every row, and killUrlTinyAudioPlayer releases and clears it so the next play builds a
 * fresh one.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obdafen.robiislamic.adapter.rv.ZikirAdapter
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityZikirBinding
import com.obdafen.robiislamic.interfaces.OnZikirItemClickListener
import com.obdafen.robiislamic.model.response.zikir.Content
import com.obdafen.robiislamic.model.response.zikir.ZikirResponse
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.SessionManager
import com.obdafen.robiislamic.util.showLogE
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

class ZikirActivity : AppCompatActivity() {
    private val myApi = RetrofitClient.getInstance().getApi()
    lateinit var mLayoutManager: LinearLayoutManager

    private lateinit var binding: ActivityZikirBinding
    private lateinit var sessionManager: SessionManager

    //  tiny media player url
    private var urlTinyMediaPlayer: MediaPlayer? = null
    /**
     * Becomes true at the first row click and stays true; until then playZikir ignores rowIndex.
     */
    internal var isPlayed: Boolean = false
    /**
     * Row of the most recent click, read by playZikir before the listener overwrites it.
     */
    internal var rowIndex: Int = 0 //default

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityZikirBinding.inflate(layoutInflater)
        setContentView(binding.root)


        val mcon = this@ZikirActivity
        sessionManager = SessionManager(mcon)

        // Tells the RecyclerView that adapter changes never alter its own size, so it can skip
        // re-measuring itself.
        binding.zikirList.setHasFixedSize(true)
        binding.zikirList.setItemViewCacheSize(20)
        mLayoutManager = LinearLayoutManager(applicationContext, RecyclerView.VERTICAL, false)
        binding.zikirList.layoutManager = mLayoutManager

        // The callbacks of the request hide the shimmer, so when offline, with no request made, it
        // stays visible behind the info toast.
        binding.shimmerView.visibility = View.VISIBLE

        if (Common.isNetworkAvailable(mcon)) {
            fetchContentFromServer()
        } else {
            SweetToast.info(this@ZikirActivity, "Please connect to internet", 10000)
        }

        binding.backBtnIv.setOnClickListener {
            onBackPressed()
        }

    }

    /**
     * Asynchronously requests one page of ten items in the zikir category; the callbacks touch
     * views directly, relying on Retrofit delivering them on Android's main thread.
     */
    private fun fetchContentFromServer() {
        val query =
            myApi.getZikirContentList(
                sizeOfPage = 10,
                categoryName = "zikir"
            )
        var myAdapter: ZikirAdapter? = null
        query.enqueue(object : Callback<ZikirResponse> {
            // Runs on network errors and also when onResponse finds a null body, so both cases
            // show the same toast and hide the shimmer.
            override fun onFailure(call: Call<ZikirResponse>, t: Throwable) {
                Toast.makeText(
                    this@ZikirActivity,
                    "something went wrong! try again",
                    Toast.LENGTH_LONG
                ).show()
                binding.shimmerView.stopShimmer()
                binding.shimmerView.visibility = View.GONE
            }

            override fun onResponse(
                call: Call<ZikirResponse>, response: Response<ZikirResponse>
            ) {
                binding.shimmerView.stopShimmer()
                binding.shimmerView.visibility = View.GONE
                // The list is made visible before the body is checked, so an error status leaves
                // it visible but empty.
                binding.zikirList.visibility = View.VISIBLE
                // An error status (no body) gets the failure toast as well.
                val bodyResponse = response.body() ?: return onFailure(call, HttpException(response))
                val content = bodyResponse.content
                // The same content list feeds the adapter and the click listener, so a clicked
                // position indexes the row that was shown.
                myAdapter = ZikirAdapter(
                    applicationContext, content,
                    object : OnZikirItemClickListener {
                        override fun OnZikirItemClickListener(
                            view: View,
                            position: Int,
                            isPlay: Boolean
                        ) {
                            playZikir(content, position, isPlay)
                            isPlayed = true
                            // Recorded after playZikir runs, so the next click compares against
                            // this row.
                            rowIndex = position

                        }

                    }
                )
                binding.zikirList.adapter = myAdapter
            }
        })
    }

    /**
     * Shows a titled dialog with message s and a single Ok button that dismisses it.
     */
    private fun setAlertDialog(context: Context, s: String) {
        MaterialAlertDialogBuilder(this)
            .setTitle("Dear user")
            .setMessage(s)
            .setNegativeButton("Ok") { dialog, which ->
                // Respond to negative button press
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * Always releases the current player first and then decides whether to start again. Example:
     * tapping row 3 after row 1 (isPlayed true, rowIndex 1) plays row 3 whatever isPlay is;
     * tapping row 3 again plays if isPlay is false and only stops if it is true. Before any click,
     * isPlay alone decides.
     */
    internal fun playZikir(
        listOfObject: MutableList<Content>,
        position: Int,
        isPlay: Boolean
    ) {
        if (isPlayed) {
            if (rowIndex == position) {
                /* If true its not new Click  */
                if (!isPlay) {
                    killUrlTinyAudioPlayer()
                    playUrlTinyAudioFile(this, listOfObject[position].url)
                } else {
                    killUrlTinyAudioPlayer()
                }
            } else {
                killUrlTinyAudioPlayer()
                playUrlTinyAudioFile(this, listOfObject[position].url)
            }
        } else {
            if (!isPlay) {
                killUrlTinyAudioPlayer()
                playUrlTinyAudioFile(this, listOfObject[position].url)
            } else {
                killUrlTinyAudioPlayer()
            }
        }
    }

    /**
     * Builds the player from the URL when none exists and starts it; a player that is already
     * playing is released and rebuilt, so playback restarts from the beginning. MediaPlayer.create
     * returns null when it cannot prepare the source, and the following !! then throws, which the
     * catch only prints.
     */
    @Throws(Exception::class)
    fun playUrlTinyAudioFile(context: Context, audioUrl: String) {
        try {
            // Initialize MediaPlayer if it is null.
            if (urlTinyMediaPlayer == null) {
                urlTinyMediaPlayer = MediaPlayer.create(context, Uri.parse(audioUrl))
            }
            // Restart playback if the media player is already playing, otherwise start it
            if (urlTinyMediaPlayer!!.isPlaying) {
                killUrlTinyAudioPlayer()
                // Initialize MediaPlayer if it is null.
                if (urlTinyMediaPlayer == null) {
                    urlTinyMediaPlayer = MediaPlayer.create(context, Uri.parse(audioUrl))
                }
                urlTinyMediaPlayer!!.start()
            } else {
                urlTinyMediaPlayer!!.start()
            }
            // Set an OnCompletionListener to handle audio completion
            urlTinyMediaPlayer?.setOnCompletionListener {
                showLogE("OnCompletion AUDIO")
                killUrlTinyAudioPlayer()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does nothing when no player exists, so callers may invoke it unconditionally; releasing
     * frees the native resources, and nulling the field is what makes the next play create a new
     * player.
     */
    fun killUrlTinyAudioPlayer() {
        if (urlTinyMediaPlayer != null) {
            try {
                if (urlTinyMediaPlayer?.isPlaying == true) {
                    urlTinyMediaPlayer?.stop()
                }
                urlTinyMediaPlayer?.reset()
                urlTinyMediaPlayer?.release()
                urlTinyMediaPlayer = null

                Log.e("tag", "killed Tiny url Tiny Media Player ")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Silences any audio still playing when the screen returns, while isPlayed and rowIndex keep
     * their values.
     */
    override fun onResume() {
        super.onResume()
        killUrlTinyAudioPlayer()
    }

    /**
     * Releases the native player so it does not outlive the activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        killUrlTinyAudioPlayer()
    }
}
