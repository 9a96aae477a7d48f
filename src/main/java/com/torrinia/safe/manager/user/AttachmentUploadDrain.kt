/*
 * Delivers one upload response to every listener queued under the attachment's id, then clears
 * that entry.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Attachment

internal class AttachmentUploadDrain(
    private val manager: UserManager,
    private val attachment: Attachment,
    private val response: Response
): Function0<Unit> {

    override fun invoke() {
        manager.uploadAttachmentQueue.get(attachment.id)?.forEach { it(response) }
        // Without this removal, a later drain for the same id would call these listeners again.
        manager.uploadAttachmentQueue.remove(attachment.id)
    }
}
