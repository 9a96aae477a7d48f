/*
 * Looks up the logged-in user before any session exists: it selects ID from the USER row whose
 * IS_LOGGED is true, or returns null.
 */
package com.torrinia.safe.manager.general

import com.torrinia.safe.manager.library.database.MainDatabase
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.Select

/** What the database knows before a session exists. */
class GeneralDatabase : MainDatabase() {
    fun getUserIdLogged(): Int? =
        mainDB.selectSingle(Select("ID", "USER", Q.equal("IS_LOGGED", true))) { it["ID"] as? Int }
}
