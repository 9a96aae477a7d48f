/*
 * Wraps the received audio list in UserManagerAudiosDone and hands it to onMain, which later
 * delivers that same list to onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentAudio
import com.torrinia.safe.utils.onMain

internal class UserManagerAudiosCallback(private val onDone: (List<AttachmentAudio>) -> Unit) : (List<AttachmentAudio>) -> Unit {
    override fun invoke(it: List<AttachmentAudio>) {
        onMain(UserManagerAudiosDone(onDone, it))
    }
}
