/*
 * Adapts onDone into a no-argument action that forwards the call, as handed to onMain.
 */
package com.torrinia.safe.manager.user

internal class OnDoneNotifier(val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDone()
    }
}
