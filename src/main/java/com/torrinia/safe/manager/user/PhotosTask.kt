/*
 * Passes the AttachmentImage list given at construction to onDone when the task is invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentImage

internal class PhotosTask(private val onDone: (List<AttachmentImage>) -> Unit, private val photos: List<AttachmentImage>) : () -> Unit {
    override fun invoke() {
        onDone.invoke(photos)
    }
}
