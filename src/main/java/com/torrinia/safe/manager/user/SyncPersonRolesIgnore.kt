/*
 * Result handler that discards its DBData argument and does nothing.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData

internal object SyncPersonRolesIgnore : Function1<DBData, Unit> {
    override fun invoke(it: DBData) {
    }
}
