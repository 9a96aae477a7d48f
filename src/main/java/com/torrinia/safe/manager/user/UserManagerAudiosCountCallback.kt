/*
 * Wraps the received count in UserManagerAudiosCountDone and hands it to onMain for delivery to
 * onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.utils.onMain

internal class UserManagerAudiosCountCallback(private val onDone: (Int) -> Unit) : (Int) -> Unit {
    override fun invoke(it: Int) {
        onMain(UserManagerAudiosCountDone(onDone, it))
    }
}
