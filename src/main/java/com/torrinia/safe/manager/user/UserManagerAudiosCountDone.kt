/*
 * Delivers a previously captured count to onDone, unchanged, when invoked.
 */
package com.torrinia.safe.manager.user

internal class UserManagerAudiosCountDone(private val onDone: (Int) -> Unit, private val count: Int) : () -> Unit {
    override fun invoke() {
        onDone(count)
    }
}
