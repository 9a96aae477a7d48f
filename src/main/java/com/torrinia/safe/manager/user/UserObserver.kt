/*
 * Passes each received user, together with the wrapped observer, to onMain as a UserNotifier
 * instead of calling the observer directly.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.utils.onMain

internal class UserObserver(
    private val observer: (User) -> Unit
) : (User) -> Unit {

    override fun invoke(user: User) {
        onMain(UserNotifier(observer, user))
    }
}
