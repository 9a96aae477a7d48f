package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.utils.onMain

/**
 * Wraps a user callback so every delivery is forwarded to the main thread.
 */
internal class UserObserver(val observer: (User) -> Unit): (User) -> Unit {
    override fun invoke(user: User) {
        onMain(UserNotifier(observer, user))
    }
}
