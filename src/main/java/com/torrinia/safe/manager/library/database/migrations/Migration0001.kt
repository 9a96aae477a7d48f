/*
 * Creates the first schema: an Operators table keyed by username, an Interventions table keyed by
 * uid_code whose operator column references Operators.username, and an Attachments table whose
 * intervention_id references Interventions.uid_code. Both references are declared with Cascade on
 * delete, so the tables form a chain from operator to intervention to attachment. The tables are
 * created in that order because each later one names an earlier one as its foreign key target.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DBTable
import com.torrinia.safe.manager.library.database.DBType
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.DatabaseOnDelete
import com.torrinia.safe.manager.library.database.DatabaseType
import com.torrinia.safe.manager.library.database.ForeignKey
import com.torrinia.safe.manager.library.database.Migration

class Migration0001 : Migration {

    override fun migrate(db: DatabaseManager) {
        val operatorsTable = hashMapOf<String, DBType>(
            "username" to DBType(DatabaseType.Text, primaryKey = true),
            "password" to DBType(DatabaseType.Text),
            "station_id" to DBType(DatabaseType.Integer),
            "station_name" to DBType(DatabaseType.Text)
        )
        // The name is kept in a variable and reused in the Interventions foreign key, so the two
        // cannot drift apart.
        val operatorsTableName = "Operators"

        db.createTable(DBTable(operatorsTableName, operatorsTable, false))

        val interventionsTable = hashMapOf<String, DBType>(
            "uid_code" to DBType(DatabaseType.Text, primaryKey = true),
            "id" to DBType(DatabaseType.Integer),
            "operator" to DBType(
                DatabaseType.Text,
                foreignKey = ForeignKey(
                    tableName = operatorsTableName,
                    column = "username",
                    onDelete = DatabaseOnDelete.Cascade
                )
            ),
            "timestamp" to DBType(DatabaseType.Real),
            "location_lat" to DBType(DatabaseType.Real),
            "location_lon" to DBType(DatabaseType.Real),
            "location_alt" to DBType(DatabaseType.Real),
            "location_acc" to DBType(DatabaseType.Real)
        )
        val interventionsTableName = "Interventions"

        db.createTable(DBTable(interventionsTableName, interventionsTable, false))

        // Attachments are keyed by a Text id and store image bytes inline as a Blob; Migration0002
        // drops and recreates this table with a path column in place of the Blob.
        val attachmentsTable = hashMapOf<String, DBType>(
            "id" to DBType(DatabaseType.Text, primaryKey = true),
            "intervention_id" to DBType(
                DatabaseType.Text,
                foreignKey = ForeignKey(
                    tableName = interventionsTableName,
                    column = "uid_code",
                    onDelete = DatabaseOnDelete.Cascade
                )
            ),
            "status" to DBType(DatabaseType.Text),
            "type" to DBType(DatabaseType.Text),
            "image" to DBType(DatabaseType.Blob),
            "description" to DBType(DatabaseType.Text)
        )
        val attachmentsTableName = "Attachments"

        db.createTable(DBTable(attachmentsTableName, attachmentsTable, false))
    }
}
