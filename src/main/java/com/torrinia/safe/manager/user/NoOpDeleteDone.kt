/*
 * Completion callback for the immediate delete in DeleteChoiceHandler; its body is empty.
 */
package com.torrinia.safe.manager.user

internal object NoOpDeleteDone : () -> Unit {
    override fun invoke() {

    }
}
