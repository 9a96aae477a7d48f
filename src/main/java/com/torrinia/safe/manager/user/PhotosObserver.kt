/*
 * Wraps each received list of AttachmentImage items in a PhotosTask and hands it to onMain for
 * later delivery to onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.utils.onMain

internal class PhotosObserver(private val onDone: (List<AttachmentImage>) -> Unit) : (List<AttachmentImage>) -> Unit {
    override fun invoke(photos: List<AttachmentImage>) {
        onMain(PhotosTask(onDone, photos))
    }
}
