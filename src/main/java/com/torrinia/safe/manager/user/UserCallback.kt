/*
 * Forwards a found user to onDone. A null user is dropped silently, so onDone does not run.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.User

internal class UserCallback(private val onDone: (User) -> Unit): (User?) -> Unit {
    override fun invoke(user: User?) {
        if(user != null) {
            onDone(user)
        }
    }
}
