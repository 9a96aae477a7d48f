/*
 * Completion callback for makeMyIntevention calls from OrphanInterventionsHandler; it does
 * nothing.
 */
package com.torrinia.safe.manager.user

internal object NoOpMakeMine : () -> Unit {
    override fun invoke() {

    }
}
