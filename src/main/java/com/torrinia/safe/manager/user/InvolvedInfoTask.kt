/*
 * Delivers the stored InvolvedInfo to onDone unchanged when the task runs.
 */
package com.torrinia.safe.manager.user

internal class InvolvedInfoTask(private val onDone: (UserDatabase.InvolvedInfo) -> Unit, private val info: UserDatabase.InvolvedInfo) : () -> Unit {
    override fun invoke() {
        onDone.invoke(info)
    }
}
