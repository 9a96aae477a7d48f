/*
 * Fails every callback waiting on an attachment's upload with a bad-request response, then drops
 * that attachment's entry from the manager's upload queue.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus
import com.torrinia.safe.manager.objects.Attachment

internal class AttachmentUploadFailed(private val manager: UserManager, private val attachment: Attachment) : () -> Unit {
    override fun invoke() {
        // A missing queue entry becomes an empty list, so no callback runs.
        for (doOnComplete in manager.uploadAttachmentQueue.get(attachment.id).orEmpty()) {
            doOnComplete(Response(ResponseStatus.FailBadRequest))
        }
        manager.uploadAttachmentQueue.remove(attachment.id)
    }
}
