/*
 * Receives a people count and hands a PeopleCountTask carrying it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

internal class PeopleCountObserver(private val onDone: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(count: Int) {
        onMain(PeopleCountTask(onDone, count))
    }
}
