/*
 * Starts an attachment upload for an intervention: the attachment is marked Uploading and its
 * header is sent under the intervention's server ID, with UploadAttachmentResponse continuing.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.onMain

internal class UploadAttachment(private val intervention: Intervention, private val attachment: Attachment, private val manager: UserManager) : () -> Unit {
    override fun invoke() {
        val intervationIdOnServer = intervention.idOnServer
        if (intervationIdOnServer != null) {
            attachment.status = SyncStatus.Uploading
            manager.requester.uploadHeaderAttachment(intervationIdOnServer, attachment, UploadAttachmentResponse(manager, attachment, intervention))
        } else {
            // With no server ID nothing is sent; waiting callbacks get a bad-request failure
            // through AttachmentUploadFailed.
            onMain(AttachmentUploadFailed(manager, attachment))
        }
    }
}
