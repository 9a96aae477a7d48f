/*
 * Completion callback for the update after DeleteConfirmHandler clears idOnServer; does nothing.
 */
package com.torrinia.safe.manager.user

internal object NoOpUpdateDone : () -> Unit {
    override fun invoke() {

    }
}
