/*
 * Wraps an observer so each received UserAndGroups is bound into a UserAndGroupsNotifier and
 * handed to onMain for delivery.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.UserAndGroups
import com.torrinia.safe.utils.onMain

internal class UserAndGroupsObserver(val observer: (UserAndGroups) -> Unit): (UserAndGroups) -> Unit {
    override fun invoke(userAndGroups: UserAndGroups) {
        onMain(UserAndGroupsNotifier(observer, userAndGroups))
    }
}
