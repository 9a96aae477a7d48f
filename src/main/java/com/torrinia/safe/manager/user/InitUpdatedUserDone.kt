/*
 * Provides a shared no-argument callback that does nothing when invoked.
 */
package com.torrinia.safe.manager.user

private object InitUpdatedUserDone : () -> Unit {

    override fun invoke() {}
}
