/*
 * Starts one manager upload per photo, in list order, each linked to the same updated intervention
 * and completed by PhotoUploadIgnore; an empty list uploads nothing.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.Intervention

/** Upload the photos to the server, responses should be ignored. */
internal class SendInterventionPhotos(private val manager: UserManager, private val interventionUpdated: Intervention) : (List<AttachmentImage>) -> Unit {
    override fun invoke(photos: List<AttachmentImage>) {
        for (photo in photos) {
            manager.upload(photo, interventionUpdated, PhotoUploadIgnore)
        }
    }
}
