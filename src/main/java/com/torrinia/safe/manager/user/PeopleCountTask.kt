/*
 * Delivers the stored people count to onDone unchanged when invoked.
 */
package com.torrinia.safe.manager.user

internal class PeopleCountTask(private val onDone: (Int) -> Unit, private val count: Int) : () -> Unit {
    override fun invoke() {
        onDone.invoke(count)
    }
}
