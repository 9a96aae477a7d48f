/*
 * Adds a slope column to Interventions and replaces the Attachments table with one that stores a
 * type, a title and a file path instead of status, image and description.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DBTable
import com.torrinia.safe.manager.library.database.DBType
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.DatabaseOnDelete
import com.torrinia.safe.manager.library.database.DatabaseType
import com.torrinia.safe.manager.library.database.ForeignKey
import com.torrinia.safe.manager.library.database.Migration

class Migration0002 : Migration {

    override fun migrate(db: DatabaseManager) {
        // Existing intervention rows get NULL for slope.
        db.migrateRunSQLite("ALTER TABLE Interventions ADD COLUMN slope TEXT DEFAULT NULL")

        // Dropping the table discards every attachment row written under the first schema, and
        // nothing is copied across.
        db.migrateRunSQLite("DROP TABLE Attachments")

        val attachmentsTable = hashMapOf<String, DBType>(
            "id" to DBType(DatabaseType.Text, primaryKey = true),
            "intervention_id" to DBType(
                DatabaseType.Text,
                foreignKey = ForeignKey(
                    tableName = "Interventions",
                    column = "uid_code",
                    onDelete = DatabaseOnDelete.Cascade
                )
            ),
            "type" to DBType(DatabaseType.Text),
            "title" to DBType(DatabaseType.Text),
            "path" to DBType(DatabaseType.Text)
        )
        val attachmentsTableName = "Attachments"

        db.createTable(DBTable(attachmentsTableName, attachmentsTable, false))
    }
}
