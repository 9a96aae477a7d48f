/*
 * Represents a generic file attachment whose MIME type and extension are supplied by the caller,
 * while the audio and image variants fix theirs. The companion rebuilds instances from rows of the
 * shared attachment table.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.objects.enum_.AttachmentType

class AttachmentFile : Attachment {

    constructor(
        path: String,
        title: String,
        mimeType: String,
        extension: String,
        publicKeyUsed: ByteArray?,
    ) : super(path, title, AttachmentType.File, mimeType, extension, publicKeyUsed)

    /**
     * Type, MIME type and extension are restored from the stored row.
     */
    constructor(dbData: DBData) : super(dbData)

    companion object : DatabaseInit<AttachmentFile> {
        override val tableName = Attachment.tableName
        override val columnsName = Attachment.columnsName

        override fun databaseConstructor(dbData: DBData) =
            AttachmentFile(dbData)
    }
}
