/*
 * Handles the result of an attachment upload: it sets the attachment's sync status from the
 * response and saves the attachment only on success. Then it hands an AttachmentUploadDrain to
 * onMain, which passes the response to every listener queued for this attachment.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.onMain

internal class AttachmentUploadCallback(
    private val attachment: Attachment,
    private val manager: UserManager,
    private val intervention: Intervention,
): Function1<Response, Unit> {
    
    override fun invoke(responseUpload: Response) {
        // Listeners are notified without waiting for the database update, because its onUpdated
        // callback does nothing.
        if (responseUpload.isSuccess) {
            // Upload success, change the local status and update the local document
            attachment.status = SyncStatus.Sync
            manager.database.update(
                attachment = attachment,
                interventionId = intervention.id,
                onUpdated = AttachmentUploadNoop
            )
        } else {
            // On failure only the in-memory status changes; nothing is written to the database.
            attachment.status = SyncStatus.Unsync
        }
        
        // Notify the listeners
        onMain(AttachmentUploadDrain(
            manager = manager,
            attachment = attachment,
            response = responseUpload
        ))
    }
}
