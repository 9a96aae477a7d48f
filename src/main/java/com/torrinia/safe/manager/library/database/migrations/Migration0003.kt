/*
 * Adds a status column to Interventions and Attachments, and renames the attachment type IMG to
 * photo.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.Update

class Migration0003 : Migration {

    override fun migrate(db: DatabaseManager) {
        // The DEFAULT also fills existing rows, so every row present before this step reads
        // 'sync'.
        db.migrateRunSQLite("ALTER TABLE Interventions ADD COLUMN status TEXT DEFAULT 'sync'")
        db.migrateRunSQLite("ALTER TABLE Attachments ADD COLUMN status TEXT DEFAULT 'sync'")
        db.execute(Update("Attachments", DBData("type" to "photo"), Q.equal("type", "IMG")))
    }
}
