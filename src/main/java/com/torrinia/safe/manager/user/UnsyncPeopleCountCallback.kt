/*
 * Converts a nullable count into a non-null one for onDone, treating null as zero.
 */
package com.torrinia.safe.manager.user

internal class UnsyncPeopleCountCallback(private val onDone: (Int) -> Unit): (Int?) -> Unit {
    override fun invoke(integer: Int?) {
        onDone(integer ?: 0)
    }
}
