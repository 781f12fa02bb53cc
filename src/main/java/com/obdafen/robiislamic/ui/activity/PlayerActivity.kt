/*
 * Looks up one video's details by the "cc" extra and streams its url in a VideoView, with a
 * spinner covering both the request and buffering. The button and the headphone-unplug broadcast
 * both call togglePlay, which keeps the button icon matched to the view's state. The noisy
 * receiver is registered in onCreate and unregistered in onDestroy, so the two calls must stay
 * paired.
 */
package com.obdafen.robiislamic.ui.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.api.ApiInterface
import com.obdafen.robiislamic.api.RetrofitClient
import com.obdafen.robiislamic.databinding.ActivityPlayerBinding
import com.obdafen.robiislamic.model.response.video.item.VideoContentResponse
import com.obdafen.robiislamic.util.Common
import com.obdafen.robiislamic.util.ReceiverRegistration
import com.github.ybq.android.spinkit.sprite.Sprite
import com.github.ybq.android.spinkit.style.Circle
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import xyz.hasnat.sweettoast.SweetToast

/**
 * Plays the video the "cc" extra names, with its title from the video details; the button
 * pauses and resumes it.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    /**
     * Taken from the RetrofitClient singleton, so this screen shares one Retrofit, and its
     * portal.url rewriting, with every other screen.
     */
    private val myApi: ApiInterface = RetrofitClient.getInstance().getApi()

    /** Pauses when the sound is about to move to the speaker (headphones unplugged). */
    private val noisyReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // binding is assigned in onCreate before the receiver is registered, so it is
            // initialised here. Toggling only while playing means the broadcast can pause but
            // never start playback.
            if (binding.videoView.isPlaying) togglePlay()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val circle: Sprite = Circle()
        binding.spinKit.indeterminateDrawable = circle

        // Registered with the not-exported flag so only the system's audio broadcast is expected
        // here. It must be matched by the unregisterReceiver in onDestroy.
        ReceiverRegistration.registerReceiverWithFlags(
            this,
            noisyReceiver,
            IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY),
            Context.RECEIVER_NOT_EXPORTED
        )

        binding.backBtn.setOnClickListener { finish() }
        binding.playPauseBtn.setOnClickListener { togglePlay() }

        val cc = intent.getStringExtra("cc")
        // Without a cc or a connection no request is sent, and the toast is the only feedback.
        // Nothing retries later.
        if (cc != null && Common.isNetworkAvailable(this)) {
            fetchDetails(cc)
        } else {
            SweetToast.info(this, "Please connect to internet", 10000)
        }
    }

    private fun fetchDetails(cc: String) {
        myApi.getVideoDetails(cc).enqueue(object : Callback<VideoContentResponse> {
            override fun onResponse(call: Call<VideoContentResponse>, response: Response<VideoContentResponse>) {
                // The body is a list whose first element holds the contents. A missing body, an
                // empty list or null or empty contents all fall through to the error branch.
                val contents = response.body()?.getOrNull(0)?.contents
                if (response.isSuccessful && !contents.isNullOrEmpty()) {
                    val video = contents[0]
                    binding.pageTitle.text = video.contentnameBn
                    // The spinner hides on preparation rather than on the details reply, so it
                    // also covers buffering.
                    binding.videoView.setOnPreparedListener { binding.spinKit.visibility = View.GONE }
                    binding.videoView.setVideoURI(Uri.parse(video.url))
                    // Called before preparation on purpose: VideoView begins playback once the
                    // stream is prepared.
                    binding.videoView.start()
                } else {
                    binding.spinKit.visibility = View.GONE
                    binding.failedTv.text = "Error occurred"
                }
            }

            override fun onFailure(call: Call<VideoContentResponse>, t: Throwable) {
                // A network failure ends the same way as a bad reply: spinner hidden, error text
                // shown.
                binding.spinKit.visibility = View.GONE
                binding.failedTv.text = "Error occurred"
            }
        })
    }

    private fun togglePlay() {
        if (binding.videoView.isPlaying) {
            binding.videoView.pause()
            binding.playPauseBtn.setImageResource(android.R.drawable.ic_media_play)
        } else {
            binding.videoView.start()
            binding.playPauseBtn.setImageResource(android.R.drawable.ic_media_pause)
        }
    }

    override fun onDestroy() {
        // Unregistered before super so the receiver does not outlive the activity.
        unregisterReceiver(noisyReceiver)
        super.onDestroy()
    }
}
