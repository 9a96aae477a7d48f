/*
 * Passes the stored AttachmentImage list to onDone when invoked, in the same way as PhotosTask
 * does.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentImage

internal class SkipassTask(private val onDone: (List<AttachmentImage>) -> Unit, private val photos: List<AttachmentImage>) : () -> Unit {
    override fun invoke() {
        onDone.invoke(photos)
    }
}
