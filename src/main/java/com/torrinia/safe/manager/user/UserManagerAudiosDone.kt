/*
 * Delivers a captured list of audio attachments, empty or not, to onDone unchanged when invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentAudio

internal class UserManagerAudiosDone(private val onDone: (List<AttachmentAudio>) -> Unit, private val items: List<AttachmentAudio>) : () -> Unit {
    override fun invoke() {
        onDone(items)
    }
}
