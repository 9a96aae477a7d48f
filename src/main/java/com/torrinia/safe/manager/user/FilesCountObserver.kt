/*
 * Receives a file count and hands a FilesCountTask carrying it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

internal class FilesCountObserver(private val onDone: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(count: Int) {
        onMain(FilesCountTask(onDone, count))
    }
}
