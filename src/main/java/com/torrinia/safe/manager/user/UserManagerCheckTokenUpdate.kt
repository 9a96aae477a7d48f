package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Token

internal class UserManagerCheckTokenUpdate(
    private val manager: UserManager,
    private val oldToken: Token,
    private val newToken: Token
) : () -> Unit {
    /**
     * Every waiter queued under the old token string gets the new token, then the entry is dropped
     * so none run twice.
     */
    override fun invoke() {
        manager.onRenewToken[oldToken.token]?.forEach {
            it(newToken)
        }
        manager.onRenewToken.remove(oldToken.token)
    }
}
