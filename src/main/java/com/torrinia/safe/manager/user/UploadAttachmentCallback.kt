/*
 * Handles the response of the attachment upload itself: a failed response resets the attachment's
 * status to Unsync, then UploadAttachmentDone is queued through onMain to hand that same response
 * to the waiting callbacks.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.onMain

/** Completes the attachment upload and notifies the waiting callbacks. */
internal class UploadAttachmentCallback(private val attachment: Attachment, private val manager: UserManager, private val intervention: Intervention) : (Response) -> Unit {
    override fun invoke(response: Response) {
        if (!response.isSuccess) {
            attachment.status = SyncStatus.Unsync
        }
        onMain(UploadAttachmentDone(manager, attachment, response))
    }
}
