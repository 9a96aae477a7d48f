/*
 * Wraps an audio attachment stored at a local path and builds one MediaPlayer for it on first use,
 * which later calls reuse. The duration in seconds and the mm:ss text both come from that player.
 * The companion lets database code rebuild instances from rows of the shared attachment table.
 */
package com.torrinia.safe.manager.objects

import android.media.MediaPlayer
import android.text.format.DateUtils

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.objects.enum_.AttachmentType

import java.io.IOException

class AttachmentAudio : Attachment {
    constructor(
        path: String,
        title: String,
        publicKeyUsed: ByteArray?,
    ) : super(path, title, AttachmentType.Audio, "audio/x-m4a", "m4a", publicKeyUsed)

    constructor(dbData: DBData) : super(dbData)

    private var audioPlayer: MediaPlayer? = null
    /**
     * The first call prepares the player synchronously and stores it, so later calls return the
     * same instance.
     */
    fun getAudio() = audioPlayer ?: preparePlayer()
    private fun preparePlayer(): MediaPlayer {
        val mediaPlayer = MediaPlayer().apply {
            setDataSource(path)
            prepare()
        }
        audioPlayer = mediaPlayer
        return mediaPlayer
    }

    // Duration in seconds, 0 when the file cannot be prepared
    fun getDuration() = try {
        getAudio().duration.toDouble() / DateUtils.SECOND_IN_MILLIS
    } catch (e: IOException) {
        0.0
    }

    /**
     * For example, 125.4 seconds gives 2 full minutes and a remainder of 5.4 seconds, which is
     * truncated to 5 and shown as 02:05.
     */
    val durationString get() = getDuration().let {
        String.format("%02d:%02d", (it / 60).toInt(), (it % 60).toInt())
    }

    companion object : DatabaseInit<AttachmentAudio> {
        override val tableName = Attachment.tableName
        override val columnsName = Attachment.columnsName

        override fun databaseConstructor(dbData: DBData) =
            AttachmentAudio(dbData)
    }
}
