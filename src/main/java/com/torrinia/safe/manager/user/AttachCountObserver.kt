package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

// Receives the not-synced person count and reports it added to the attachment count.
internal class AttachCountObserver(
    private val onDone: (Int) -> Unit,
    private val attachCount: Int
) : (Int) -> Unit {
    /**
     * attachCount is fixed at construction; each call pairs it with the new personCount, e.g. 3
     * and 4 report 7.
     */
    override fun invoke(personCount: Int) {
        onMain(NotSyncedTotalTask(onDone, attachCount, personCount))
    }
}
