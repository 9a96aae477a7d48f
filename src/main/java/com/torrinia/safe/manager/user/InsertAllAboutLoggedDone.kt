/*
 * Zero-argument completion callback that only calls the wrapped onDone.
 */
package com.torrinia.safe.manager.user

internal class InsertAllAboutLoggedDone(private val onDone: () -> Unit) : Function0<Unit> {
    override fun invoke() {
        onDone()
    }
}
