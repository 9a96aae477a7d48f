/*
 * Wraps a received UserDatabase.InvolvedInfo in an InvolvedInfoTask and hands that task to onMain
 * for delivery to onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

internal class InvolvedInfoObserver(private val onDone: (UserDatabase.InvolvedInfo) -> Unit) : (UserDatabase.InvolvedInfo) -> Unit {
    override fun invoke(involvedInfo: UserDatabase.InvolvedInfo) {
        onMain(InvolvedInfoTask(onDone, involvedInfo))
    }
}
