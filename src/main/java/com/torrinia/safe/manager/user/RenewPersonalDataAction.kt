/*
 * Defers reporting a renewal: when run, it schedules a RenewedUserNotifier through onMain, and
 * that notifier hands onDone the response and the user taken from userAndGroups.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups
import com.torrinia.safe.utils.onMain

internal class RenewPersonalDataAction(val onDone: (Response, User) -> Unit, val response: Response, val userAndGroups: UserAndGroups) : () -> Unit {

    override fun invoke() {
        onMain(RenewedUserNotifier(onDone, response, userAndGroups))
    }
}
