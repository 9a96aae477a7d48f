/*
 * Invoking it calls delegateDeinit on the stored UserManager, passing the stored message.
 */
package com.torrinia.safe.manager.user

private class KickOffDone(
    private val userManager: UserManager,
    private val message: Int
) : () -> Unit {

    override fun invoke() {
        userManager.delegateDeinit(message)
    }
}
