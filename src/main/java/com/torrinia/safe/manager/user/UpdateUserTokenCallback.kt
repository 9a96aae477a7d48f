/*
 * Signals that a user token update has finished by calling onDone, ignoring the DBData result.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData

internal class UpdateUserTokenCallback(val onDone: () -> Unit): (DBData) -> Unit {
    override fun invoke(dbData: DBData) {
        onDone()
    }
}
