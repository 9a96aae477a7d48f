/*
 * Adds RESCUE_REFUSED to PERSON as a NOT NULL integer; SQLite needs the default to add such a
 * column, and existing rows read 0.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration

class Migration0006(): Migration {

    override fun migrate(db: DatabaseManager) {
        db.migrateRunSQLite("ALTER TABLE PERSON ADD COLUMN RESCUE_REFUSED INTEGER NOT NULL DEFAULT 0")
    }

}
