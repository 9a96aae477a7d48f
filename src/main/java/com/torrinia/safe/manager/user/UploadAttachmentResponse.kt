/*
 * Continues an attachment upload once the header request answers, either sending the attachment
 * under its returned ID or ending the upload and notifying waiting callbacks.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.onMain

/** Handles the header upload response: with a returned ID the attachment itself is uploaded. */
internal class UploadAttachmentResponse(private val manager: UserManager, private val attachment: Attachment, private val intervention: Intervention) : (Response, Int?) -> Unit {
    override fun invoke(response: Response, attachmentID: Int?) {
        // A success with a null ID still takes the failure branch.
        if (response.isSuccess && attachmentID != null) {
            manager.requester.uploadAttachment(attachment, attachmentID, AttachmentUploadCallback(attachment, manager, intervention))
        } else {
            // Undoes the Uploading status set before the header request.
            attachment.status = SyncStatus.Unsync
            onMain(UploadAttachmentDone(manager, attachment, response))
        }
    }
}
