/*
 * Binds a user to an observer so the call can run later with no arguments.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.User

internal class UserNotifier(val observer: (User) -> Unit, val user: User) : () -> Unit {
    override fun invoke() {
        observer(user)
    }
}
