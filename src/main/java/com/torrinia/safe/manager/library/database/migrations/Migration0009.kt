/*
 * Adds BODY as text and CAN_READ_ELECTRONIC_DOCUMENT as an integer to SKIGROUP, both NOT NULL, so
 * existing rows take the declared defaults.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration

class Migration0009(): Migration {

    override fun migrate(db: DatabaseManager) {
        db.migrateRunSQLite("ALTER TABLE SKIGROUP ADD COLUMN BODY TEXT NOT NULL DEFAULT ''")
        db.migrateRunSQLite("ALTER TABLE SKIGROUP ADD COLUMN CAN_READ_ELECTRONIC_DOCUMENT INTEGER NOT NULL DEFAULT 0")
    }

}
