/*
 * Binds a UserAndGroups value to an observer so the call can run later as a no-argument action.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.UserAndGroups

internal class UserAndGroupsNotifier(val observer: (UserAndGroups) -> Unit, val userAndGroups: UserAndGroups): () -> Unit {
    override fun invoke() {
        observer(userAndGroups)
    }
}
