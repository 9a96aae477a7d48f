/*
 * Wraps each received attachment file list in a FilesTask and hands it to onMain, so onDone is
 * reached only through that task.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.AttachmentFile
import com.torrinia.safe.utils.onMain

internal class FilesObserver(private val onDone: (List<AttachmentFile>) -> Unit) : (List<AttachmentFile>) -> Unit {
    override fun invoke(files: List<AttachmentFile>) {
        onMain(FilesTask(onDone, files))
    }
}
