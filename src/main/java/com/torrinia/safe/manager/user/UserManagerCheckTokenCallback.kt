package com.torrinia.safe.manager.user

import com.torrinia.safe.R
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus
import com.torrinia.safe.manager.objects.Token

/**
 * Handles a token refresh result for oldToken and keeps the stored row and waiting callers in
 * step.
 */
internal class UserManagerCheckTokenCallback(
    private val oldToken: Token,
    private val manager: UserManager
) : (Response, Token?) -> Unit {
    override fun invoke(response: Response, token: Token?) {
        if (response.isSuccess && token != null) {
            // The new token reuses the old row id so the database update targets the same record.
            token.id = oldToken.id
            // A new refresh token means the device registration must be updated first
            if (oldToken.refreshToken != token.refreshToken) {
                manager.requester.registerOrUpdateDevice(token, UserManagerCheckTokenRegistered(manager, token, oldToken))
            } else {
                updateOnDbAndCallDelegate(manager, token, oldToken)
            }
        } else {
            // On failure the waiters get the old token back, so their requests end with the
            // server's answer instead of waiting for a renewal that will not come.
            synchronized(manager.onRenewToken) { manager.onRenewToken.remove(oldToken.token) }?.forEach { it(oldToken) }
            // Only a bad request ends the session; other failures leave the user signed in.
            if (response.isStatus(ResponseStatus.FailBadRequest)) {
                manager.kickOffUser(R.string.session_disconnected)
            }
        }
    }

    companion object {
        /**
         * Waiters are told only after the database update completes.
         */
        fun updateOnDbAndCallDelegate(manager: UserManager, newToken: Token, oldToken: Token) {
            manager.database.updateUserToken(newToken, UserManagerCheckTokenUpdate(manager, oldToken, newToken))
        }
    }
}
