/*
 * Receives a photo count and hands a PhotosCountTask carrying it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

internal class PhotosCountObserver(private val onDone: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(count: Int) {
        onMain(PhotosCountTask(onDone, count))
    }
}
