/*
 * Plays one audio attachment whose path and title arrive as intent extras, and finishes when
 * either extra is missing. The play button toggles the player returned by audio.getAudio(). While
 * it plays, a Timer posts progress updates to the main thread every 200 ms. The rewind, forward
 * and completion handlers call the same updater, and onStop cancels the timer and stops playback.
 */
package com.torrinia.safe.views.single.audio

import android.media.MediaPlayer
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityPlayAudioBinding
import com.torrinia.safe.manager.objects.AttachmentAudio
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.utils.onMain
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class PlayAudioActivity : ViewBindingActivity<ActivityPlayAudioBinding>(ActivityPlayAudioBinding::inflate) {

    /**
     * Assigned in onCreate only when both extras are present.
     */
    lateinit var audio: AttachmentAudio
    /**
     * A new Timer is made on each start and cancelled on pause, completion and stop, since a
     * cancelled java.util.Timer cannot be scheduled again.
     */
    private var timer: Timer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val extras = intent.extras
        val path = extras?.getString("audio_path")
        val audioTitle = extras?.getString("audio_title")
        if (path != null && audioTitle != null) {
            audio = AttachmentAudio(path, audioTitle, null)
            binding.titleLbl.text = audio.title
            binding.durationLbl.text = audio.durationString
        } else {
            finish()
        }

        title = getString(R.string.audio_play)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        binding.playBtn.setOnClickListener {
            playTapped()
        }
        binding.rewindBtn.setOnClickListener {
            val mp = audio.getAudio()
            // Jumps back 5000 ms and refreshes the display at once, since no tick runs while
            // paused.
            mp.seekTo(mp.currentPosition - 5000)
            updateProgressInfo(mp)
        }
        binding.forwardBtn.setOnClickListener {
            val mp = audio.getAudio()
            mp.seekTo(mp.currentPosition + 5000)
            updateProgressInfo(mp)
        }
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }

    }

    internal fun updateProgressInfo(mp: MediaPlayer) {

        // With position 75500 ms and duration 302000 ms, seconds is 75.5, progress is 25, and the
        // label reads "01:15".
        val seconds = (mp.currentPosition.toDouble() / 1000)
        val progress = (mp.currentPosition.toDouble() / mp.duration) * 100
        bindingOpt?.progressBar?.progress = progress.toInt()

        val text = String.format("%02d:%02d", (seconds / 60).toInt(), (seconds % 60).toInt())
        bindingOpt?.progressLbl?.text = text
    }

    override fun onStop() {
        super.onStop()
        // The ticker is cancelled before the player is stopped, so no later tick reads a stopped
        // player.
        timer?.cancel()
        audio.getAudio().stop()
    }

    private fun playTapped() {

        val mp = audio.getAudio()

        if (mp.isPlaying) {
            mp.pause()
            timer?.cancel()
            binding.playBtn.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play))
        } else {
            try {
                mp.start()
                // On completion, the ticker stops, the icon returns to play, and the player
                // rewinds to 0 and shows 00:00, so the next tap plays from the start.
                mp.setOnCompletionListener {
                    timer?.cancel()
                    bindingOpt?.playBtn?.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_play))
                    mp.seekTo(0)
                    updateProgressInfo(mp)
                }
                timer = Timer()
                // TimerTask runs on the timer's own thread, so onMain moves each update to the
                // main thread before views are touched; it starts with no delay and repeats every
                // 200 ms.
                timer?.schedule(object : TimerTask() {
                    override fun run() {
                        onMain {
                            updateProgressInfo(mp)
                        }
                    }
                }, 0, 200)
                binding.playBtn.setImageDrawable(ContextCompat.getDrawable(this, android.R.drawable.ic_media_pause))
            } catch (e: IOException) {
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up is routed through the back dispatcher so it runs the same
                // finish-and-close-animation callback as the back button.
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

}
