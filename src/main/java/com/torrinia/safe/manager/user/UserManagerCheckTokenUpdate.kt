package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Token

internal class UserManagerCheckTokenUpdate(
    private val manager: UserManager,
    private val oldToken: Token,
    private val newToken: Token
) : () -> Unit {
    /**
     * The waiters queued under the old token string are taken out, so none run twice and a request
     * joining meanwhile can't change the list being walked; each then gets the new token.
     */
    override fun invoke() {
        synchronized(manager.onRenewToken) { manager.onRenewToken.remove(oldToken.token) }?.forEach {
            it(newToken)
        }
    }
}
