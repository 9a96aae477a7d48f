/*
 * Wraps each received group list in a GroupsTask and hands it to onMain instead of calling the
 * observer directly.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.utils.onMain

internal class GroupsObserver(private val observer: (List<Group>) -> Unit) : (List<Group>) -> Unit {

    override fun invoke(groups: List<Group>) {
        onMain(GroupsTask(observer, groups))
    }
}
