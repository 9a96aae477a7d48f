/*
 * Adds CAN_SET_SLOPE_OPENING_STATUS to both USER and SKIGROUP as NOT NULL integers defaulting to
 * 0, so every existing row starts at 0.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration

class Migration0008: Migration {

    override fun migrate(db: DatabaseManager) {
        db.migrateRunSQLite("ALTER TABLE USER ADD COLUMN CAN_SET_SLOPE_OPENING_STATUS INTEGER NOT NULL DEFAULT 0")
        db.migrateRunSQLite("ALTER TABLE SKIGROUP ADD COLUMN CAN_SET_SLOPE_OPENING_STATUS INTEGER NOT NULL DEFAULT 0")
    }

}
