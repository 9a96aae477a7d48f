/*
 * Delivers the stored count to onDone unchanged when the task is invoked.
 */
package com.torrinia.safe.manager.user

internal class FilesCountTask(private val onDone: (Int) -> Unit, private val count: Int) : () -> Unit {
    override fun invoke() {
        onDone.invoke(count)
    }
}
