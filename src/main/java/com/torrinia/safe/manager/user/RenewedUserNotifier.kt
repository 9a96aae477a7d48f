/*
 * Invokes onDone with the stored response and only the user field of userAndGroups;
 * RenewPersonalDataAction schedules it through onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups

internal class RenewedUserNotifier(val onDone: (Response, User) -> Unit, val response: Response, val userAndGroups: UserAndGroups) : () -> Unit {
    override fun invoke() {
        onDone(response, userAndGroups.user)
    }
}
