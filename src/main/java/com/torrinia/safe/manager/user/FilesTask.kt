/*
 * Holds the file list given by FilesObserver and passes that same list to onDone when invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentFile

internal class FilesTask(private val onDone: (List<AttachmentFile>) -> Unit, private val files: List<AttachmentFile>) : () -> Unit {
    override fun invoke() {
        onDone.invoke(files)
    }
}
