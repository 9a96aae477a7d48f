/*
 * Invokes onDone with the stored response and oldUser, unlike RenewedUserNotifier, which passes
 * the user taken from UserAndGroups.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.User

internal class RenewWithOldUserNotifier(val onDone: (Response, User) -> Unit, val response: Response, val oldUser: User) : () -> Unit {
    override fun invoke() {
        onDone(response, oldUser)
    }
}
