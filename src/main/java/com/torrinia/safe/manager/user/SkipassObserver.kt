/*
 * Forwards each list of attachment images it receives to the wrapped callback, making that call
 * inside an onMain block.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.utils.onMain

private class SkipassObserver(
    private val onDone: (List<AttachmentImage>) -> Unit
) : (List<AttachmentImage>) -> Unit {

    override fun invoke(images: List<AttachmentImage>) {
        onMain {
            onDone(images)
        }
    }
}
