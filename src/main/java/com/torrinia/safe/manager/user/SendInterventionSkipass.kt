package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.Intervention

/** Upload the ski pass photos to the server, responses should be ignored. */
internal class SendInterventionSkipass(private val manager: UserManager, private val interventionUpdated: Intervention) : (List<AttachmentImage>) -> Unit {
    /**
     * Each ski pass image is uploaded separately, and an empty list sends nothing.
     */
    override fun invoke(skipass: List<AttachmentImage>) {
        for (item in skipass) {
            manager.upload(item, interventionUpdated, SkipassUploadIgnore)
        }
    }
}
