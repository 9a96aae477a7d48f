/*
 * Adds a nullable integer REPORT_NUMBER column to PERSON; existing rows read NULL until it is
 * written.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration

class Migration0012: Migration {

    override fun migrate(db: DatabaseManager) {
        db.migrateRunSQLite("ALTER TABLE PERSON ADD COLUMN REPORT_NUMBER INTEGER;")
    }

}
