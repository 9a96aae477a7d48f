package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.utils.onMain

/**
 * Forwards group lists to the observer via onMain so the observer runs on the main thread.
 */
private class GroupsObserver(
    private val observer: (List<Group>) -> Unit
) : (List<Group>) -> Unit {

    override fun invoke(groups: List<Group>) {
        onMain {
            observer(groups)
        }
    }
}
