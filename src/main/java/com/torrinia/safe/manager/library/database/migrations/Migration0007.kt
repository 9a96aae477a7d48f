/*
 * Adds nullable REAL timing columns to INTERVENTION, plus ID_ON_SERVER, DELIVERY_TIME and
 * DELIVERED_TO to PERSON. All five default to NULL, so existing rows need no backfill.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration

/**
 * Dati per le tempistiche dell'intervento
 */
class Migration0007(): Migration {

    override fun migrate(db: DatabaseManager) {
        db.migrateRunSQLite("ALTER TABLE INTERVENTION ADD COLUMN NOTIFICATION_RECEIVED_TIME REAL DEFAULT NULL;")
        db.migrateRunSQLite("ALTER TABLE INTERVENTION ADD COLUMN EXTERNAL_RESCUE_CALL_TIME REAL DEFAULT NULL;")

        db.migrateRunSQLite("ALTER TABLE PERSON ADD COLUMN ID_ON_SERVER INTEGER DEFAULT NULL;")
        db.migrateRunSQLite("ALTER TABLE PERSON ADD COLUMN DELIVERY_TIME REAL DEFAULT NULL;")
        db.migrateRunSQLite("ALTER TABLE PERSON ADD COLUMN DELIVERED_TO TEXT DEFAULT NULL;")
    }

}
