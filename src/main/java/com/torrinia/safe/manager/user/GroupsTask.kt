/*
 * Passes the group list fixed at construction to the observer when the task is invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Group

internal class GroupsTask(private val observer: (List<Group>) -> Unit, private val groups: List<Group>) : () -> Unit {

    override fun invoke() {
        observer.invoke(groups)
    }
}
