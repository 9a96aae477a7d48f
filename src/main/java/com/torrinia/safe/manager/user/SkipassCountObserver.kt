/*
 * Receives a skipass count and hands a SkipassCountTask carrying it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

internal class SkipassCountObserver(private val onDone: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(count: Int) {
        onMain(SkipassCountTask(onDone, count))
    }
}
