/*
 * Pairs the user captured at construction with the group list delivered later, and passes the
 * resulting UserAndGroups to onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups

internal class UserAndGroupsCallback(val onDone: (UserAndGroups) -> Unit, val user: User): (List<Group>) -> Unit {
    override fun invoke(value: List<Group>) {
        onDone(UserAndGroups(user, value))
    }
}
