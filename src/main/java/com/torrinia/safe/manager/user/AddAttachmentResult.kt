/*
 * Runs after an attachment insert: it copies LAST_ID_INSERTED from the DBData into the
 * attachment's id, then posts the interventionId to the list and count for the attachment's type,
 * then to the unsynced-attachment list and count, and finally hands the attachment to onAdded.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.enum_.AttachmentType

internal class AddAttachmentResult(private val attachment: Attachment,
                          private val database: UserDatabase,
                          private val interventionId: Int,
                          private val onAdded: (Attachment) -> Unit)
    : Function1<DBData, Unit> {
    override fun invoke(info: DBData) {
        // The id is set before any post or callback, so onAdded always sees it; a null or non-Int
        // value makes the cast throw.
        attachment.id = info.get("LAST_ID_INSERTED") as Int
        // Types other than these four post nothing here and reach only the unsynced pair below.
        when (attachment.type) {
            AttachmentType.Photo -> {
                database.photos.post(interventionId)
                database.photosCount.post(interventionId)
            }
            AttachmentType.Skipass -> {
                database.skipass.post(interventionId)
                database.skipassCount.post(interventionId)
            }
            AttachmentType.Audio -> {
                database.audios.post(interventionId)
                database.audiosCount.post(interventionId)
            }
            AttachmentType.File -> {
                database.files.post(interventionId)
                database.filesCount.post(interventionId)
            }
            else -> {
            }
        }
        database.unsyncAttachments.post(interventionId)
        database.unsyncAttachmentsCount.post(interventionId)
        onAdded(attachment)
    }
}
