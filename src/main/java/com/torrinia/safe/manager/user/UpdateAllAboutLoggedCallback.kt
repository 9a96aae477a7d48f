/*
 * Forwards each invocation straight to the given no-argument action, adding nothing.
 */
package com.torrinia.safe.manager.user

internal class UpdateAllAboutLoggedCallback(val onDone: () -> Unit): () -> Unit {
    override fun invoke() {
        onDone()
    }
}
