/*
 * Zero-argument step that, when invoked, calls updateAllAboutLoggedExceptToken with the stored
 * user and groups, and wraps onDone in InsertAllAboutLoggedDone so that it runs when the update
 * reports completion.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.User

internal class InsertAllAboutLoggedUpdate(private val database: UserDatabase,
                                          private val user: User,
                                          private val groups: List<Group>,
                                          private val onDone: () -> Unit)
    : Function0<Unit> {
    override fun invoke() {
        database.updateAllAboutLoggedExceptToken(user, groups, InsertAllAboutLoggedDone(onDone))
    }
}
