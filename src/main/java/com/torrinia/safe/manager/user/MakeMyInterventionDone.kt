/*
 * Ignores the DBData result and calls onDone once the operation reports back.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData

internal class MakeMyInterventionDone(private val onDone: () -> Unit) : Function1<DBData, Unit> {
    override fun invoke(it: DBData) {
        onDone()
    }
}
