/*
 * Runs once the device registration request answers and, whatever that response says, goes on to
 * store the new token and release the waiters through updateOnDbAndCallDelegate.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Token

internal class UserManagerCheckTokenRegistered(
    private val manager: UserManager,
    private val newToken: Token,
    private val oldToken: Token
) : (Response) -> Unit {
    override fun invoke(it: Response) {
        UserManagerCheckTokenCallback.updateOnDbAndCallDelegate(manager, newToken, oldToken)
    }
}
