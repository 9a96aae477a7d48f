/*
 * After the group sync finishes, posts the groups source and then the userAndGroup source, and
 * then calls onDone. The DBData result is ignored.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData

internal class UpdateUserGroupsCallback(val database: UserDatabase,
                                        val onDone: () -> Unit): (DBData) -> Unit {
    override fun invoke(dbData: DBData) {
        database.groups.post()
        database.userAndGroup.post()
        onDone()
    }
}
