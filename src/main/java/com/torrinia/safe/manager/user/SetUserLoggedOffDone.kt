/*
 * On completion it ignores the DBData, calls onDone first and only then posts database.user and
 * database.userAndGroup, so the callback runs before those posts.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData

internal class SetUserLoggedOffDone(private val onDone: () -> Unit,
                           private val database: UserDatabase)
    : Function1<DBData, Unit> {
    override fun invoke(it: DBData) {
        onDone()
        database.user.post()
        database.userAndGroup.post()
    }
}
