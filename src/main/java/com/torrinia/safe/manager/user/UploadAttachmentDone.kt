/*
 * Delivers one attachment upload response to every callback queued under the attachment's ID, in
 * list order, then removes the entry; a missing entry runs nothing.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Attachment

internal class UploadAttachmentDone(private val manager: UserManager, private val attachment: Attachment, private val response: Response) : () -> Unit {
    override fun invoke() {
        for (doOnComplete in manager.uploadAttachmentQueue.get(attachment.id).orEmpty()) {
            doOnComplete(response)
        }
        manager.uploadAttachmentQueue.remove(attachment.id)
    }
}
