/*
 * Runs once an attachment write has completed, and the DBData result is ignored. For the
 * attachment's intervention, it posts the list and count sources that match the attachment's type,
 * then posts the unsynced-attachment list and count, and only then calls onUpdated. This order
 * means onUpdated runs after every post has been issued.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.objects.Attachment
import com.torrinia.safe.manager.objects.enum_.AttachmentType

internal class UpdateAttachmentCallback(private val attachment: Attachment,
                                        private val database: UserDatabase,
                                        private val interventionId: Int,
                                        private val onUpdated: () -> Unit): (DBData) -> Unit {
    override fun invoke(dbData: DBData) {
        // Types other than Photo, Skipass, Audio and File post no type-specific source.
        when(attachment.type) {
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
            else -> {}
        }

        // These are posted for every type, including the types that fall into the else branch.
        database.unsyncAttachments.post(interventionId)
        database.unsyncAttachmentsCount.post(interventionId)
        onUpdated()
    }
}
