/*
 * Records microphone audio into one cache file and hands its path back to the caller as an
 * activity result. Tapping record swaps in the save and delete buttons. It also starts a
 * one-second Timer that updates the duration label through onMain, and starts a MediaRecorder
 * writing to cacheDir/tmp.m4a. Save stops both, returns the path under AUDIORECORDING with
 * RESULT_OK and finishes. Delete stops both, removes the file and shows the record button again.
 * Both buttons and onStop share stopRecording, which nulls mRecorder so that later calls skip the
 * recorder.
 */
package com.torrinia.safe.views.single.audio

import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.core.view.isVisible
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityRecordAudioBinding
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.utils.onMain
import java.io.File
import java.io.IOException
import java.util.Timer
import java.util.TimerTask

class RecordAudioActivity : ViewBindingActivity<ActivityRecordAudioBinding>(
    bindingInflater = ActivityRecordAudioBinding::inflate
) {
    /**
     * Non-null only between startRecording and the next stopRecording.
     */
    private var mRecorder: MediaRecorder? = null
    /**
     * Cleared after save or delete, so it only ever points at a recording not yet handed back.
     */
    private var currentRecordingFileName: String? = null
    private var timer: Timer? = null

    companion object {
        const val AUDIORECORDING = "AudioJustRecorded"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.audio_add)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        with(binding) {
            recordingBtn.setOnClickListener {
                toggleBtnVisibility(true)
                // Captured by the TimerTask and read and incremented only inside onMain, so each
                // tick shows the count before adding one; the tick with 75.0 shows 01:15.
                var timeElapsed = 0.0

                timer = Timer()
                // The zero delay shows 00:00 at once, then the label advances every 1000 ms.
                timer!!.schedule(object : TimerTask() {
                    override fun run() {
                        onMain {
                            durationLbl.text = String.format(
                                "%02d:%02d", (timeElapsed / 60).toInt(), (timeElapsed % 60).toInt()
                            )
                            timeElapsed++
                        }
                    }
                }, 0, 1000)
                startRecording()
            }
            saveBtn.setOnClickListener {
                toggleBtnVisibility(false)
                stopRecording()
                val result = Intent().apply {
                    putExtra(AUDIORECORDING, currentRecordingFileName)
                }
                setResult(Activity.RESULT_OK, result)
                // Cleared after the Intent is built, so the result keeps the path while the field
                // no longer does.
                currentRecordingFileName = null
                finish()
            }
            deleteBtn.setOnClickListener {
                toggleBtnVisibility(false)
                stopRecording()
                if (currentRecordingFileName != null) {
                    File(currentRecordingFileName!!).delete()
                }
                currentRecordingFileName = null
            }
        }
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation(this@RecordAudioActivity)
        }
    }

    /**
     * True hides the record button and shows the save/delete group; false does the reverse.
     */
    private fun toggleBtnVisibility(audioRecording: Boolean) = with(binding) {
        recordingBtn.isVisible = !audioRecording
        endBtns.isVisible = audioRecording
    }

    /**
     * Leaving the screen ends the recording and timer, so the recorder is released while the
     * activity is not visible.
     */
    override fun onStop() {
        super.onStop()
        stopRecording()
    }

    private fun startRecording() {
        // Every recording uses this same path, so starting again overwrites an earlier unsaved
        // file.
        currentRecordingFileName = "${cacheDir.absolutePath}/tmp.m4a"

        // API 31 and later use the constructor that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            mRecorder = MediaRecorder(this)
        } else {
            mRecorder = MediaRecorder()
        }
        mRecorder?.apply {
            setAudioSource(MediaRecorder.AudioSource.MIC)
            setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            setOutputFile(currentRecordingFileName)
            setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            try {
                prepare()
            } catch (e: IOException) {
                Log.d("AAA", "prepare() failed")
            }
            start()
        }
    }

    private fun stopRecording() {
        if (timer != null) {
            timer!!.cancel()
        }
        binding.durationLbl.text = String.format("%02d:%02d", 0, 0)
        mRecorder?.apply {
            stop()
            release()
        }
        // Nulled so a later call, such as onStop after save, does not stop or release it again.
        mRecorder = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
