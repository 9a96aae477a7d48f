/*
 * Reports the sum attachCount plus personCount to onDone, so 3 attachments and 2 people give 5.
 */
package com.torrinia.safe.manager.user

internal class NotSyncedTotalTask(private val onDone: (Int) -> Unit, private val attachCount: Int, private val personCount: Int) : () -> Unit {
    override fun invoke() {
        onDone.invoke(attachCount + personCount)
    }
}
