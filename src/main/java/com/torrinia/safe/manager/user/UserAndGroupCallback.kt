/*
 * Loads the groups of a found user. It inner-joins SKIGROUP to SKIGROUPS_OF_USER on ID equal to
 * GROUP_ID and selects only the group columns. Rows are filtered by database.userId rather than by
 * the passed user. The resulting list then goes to UserAndGroupsCallback.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.Select
import com.torrinia.safe.manager.library.database.Tables
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.GroupOfUser
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.manager.objects.UserAndGroups

internal class UserAndGroupCallback(val database: UserDatabase, val onDone: (UserAndGroups) -> Unit): (User?) -> Unit {
    override fun invoke(user: User?) {
        // A null user stops here, so onDone is never called for it.
        if(user != null) {
            val s = Tables.innerJoin(Group, GroupOfUser, "ID", "GROUP_ID")
            database.mainDB.selectMulti(Group, Select("SKIGROUP.*", s, Q.equal("SKIGROUPS_OF_USER.USER_ID", database.userId)), UserAndGroupsCallback(onDone, user))
        }
    }
}
