/*
 * Streams one audio url through a MediaPlayer that this activity creates in onCreate and releases
 * in onDestroy. Preparation runs in the background, and only when it finishes does playback start
 * and the play/pause button get its click listener.
 */
package com.obdafen.robiislamic.ui.activity

import android.media.MediaPlayer
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.obdafen.robiislamic.databinding.ActivityAudioPlayerBinding
import xyz.hasnat.sweettoast.SweetToast

/**
 * Plays the "url" extra with the "title" extra as its heading. The button pauses and resumes once
 * the audio is prepared.
 */
class AudioPlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityAudioPlayerBinding
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAudioPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.pageTitle.text = intent.getStringExtra("title")
        binding.backBtn.setOnClickListener { onBackPressed() }

        try {
            // If setDataSource or prepareAsync throws, the assignment never happens, so
            // mediaPlayer stays null and togglePlay returns early.
            mediaPlayer = MediaPlayer().apply {
                setDataSource(intent.getStringExtra("url"))
                setOnPreparedListener {
                    it.start()
                    binding.playPauseIv.setImageResource(android.R.drawable.ic_media_pause)
                    // Attached only once the player is prepared, because pause and start need a
                    // prepared player.
                    binding.playPauseIv.setOnClickListener { togglePlay() }
                }
                setOnCompletionListener {
                    binding.playPauseIv.setImageResource(android.R.drawable.ic_media_play)
                }
                // Returns at once. The listener above runs later, when the stream is ready.
                prepareAsync()
            }
        } catch (e: Exception) {
            SweetToast.error(this, "Something wrong! try again")
        }
    }

    private fun togglePlay() {
        val player = mediaPlayer ?: return
        // The icon shows the action the next tap will take: play after a pause, pause after a
        // start.
        if (player.isPlaying) {
            player.pause()
            binding.playPauseIv.setImageResource(android.R.drawable.ic_media_play)
        } else {
            player.start()
            binding.playPauseIv.setImageResource(android.R.drawable.ic_media_pause)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing frees the player's native resources. Nulling the field makes any later
        // togglePlay a no-op.
        mediaPlayer?.release()
        mediaPlayer = null
    }
}
