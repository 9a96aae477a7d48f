/*
 * Uploads each attachment in a list against one intervention through the manager, one call per
 * attachment, and discards every upload response.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.Intervention

internal class AttachmentsUploader(val manager: UserManager, val intervention: Intervention): (List<Attachment>) -> Unit {

    override fun invoke(attachments: List<Attachment>) {
        for (attachment in attachments) {
            manager.upload(attachment, intervention, IgnoreAttachmentUpload)
        }
    }
}
