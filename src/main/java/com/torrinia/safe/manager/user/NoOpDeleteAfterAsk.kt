/*
 * Completion callback for the delete that DeleteConfirmHandler runs on a false answer; does
 * nothing.
 */
package com.torrinia.safe.manager.user

internal object NoOpDeleteAfterAsk : () -> Unit {
    override fun invoke() {

    }
}
