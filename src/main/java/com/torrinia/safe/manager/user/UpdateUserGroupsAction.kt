/*
 * Writes the current user's group links. It builds one GroupOfUser per given group for
 * database.userId, then executes a SyncModel of those links on the main database. The SyncModel is
 * scoped to rows whose USER_ID equals that user. The result goes to UpdateUserGroupsCallback.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.SyncModel
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.GroupOfUser

internal class UpdateUserGroupsAction(val groups: List<Group>, val database: UserDatabase, val onDone: () -> Unit): (DBData) -> Unit {
    override fun invoke(dbData: DBData) {
        // An empty groups list still runs the sync, just with no links.
        val groupsOfUser = groups.map { GroupOfUser(database.userId, it.id) }
        val w = Q.equal("USER_ID", database.userId)
        // The incoming DBData is ignored; the chained callback posts the group sources before
        // calling onDone.
        database.mainDB.execute(GroupOfUser, SyncModel(w, groupsOfUser)) { UpdateUserGroupsCallback(database, onDone)(it) }
    }
}
