/*
 * Moves data from the first-generation tables into a new uppercase schema with integer keys. The
 * old tables are renamed to temporaries and the USER, SKIGROUP, SKIGROUPS_OF_USER, INTERVENTION
 * and ATTACHMENT tables are created. SQL statements then copy interventions and their attachments
 * across, linking the old UUIDs to the new integer IDs through OLD_UUID_CODE. Per-intervention
 * folders in the documents directory are renamed from the UUID to the new ID, and attachment paths
 * are rewritten to match. The temporaries are dropped only at the end, after the copies have read
 * them.
 */
package com.torrinia.safe.manager.library.database.migrations

import android.util.Log
import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DBTable
import com.torrinia.safe.manager.library.database.DBType
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.DatabaseOnDelete
import com.torrinia.safe.manager.library.database.DatabaseType
import com.torrinia.safe.manager.library.database.ForeignKey
import com.torrinia.safe.manager.library.database.Migration
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.Select
import com.torrinia.safe.manager.library.database.Update
import com.torrinia.safe.utils.uuidFromString
import java.io.File

class Migration0004 : Migration {

    override fun migrate(db: DatabaseManager) {
        // The old tables are kept under temporary names so the INSERT ... SELECT statements below
        // can read them after the new tables exist.
        db.migrateRunSQLite("ALTER TABLE Operators RENAME TO op_old")
        db.migrateRunSQLite("ALTER TABLE Interventions RENAME TO int_old")
        db.migrateRunSQLite("ALTER TABLE Attachments RENAME TO att_old")

        val userTable = hashMapOf<String, DBType>(
            "ID" to DBType(DatabaseType.Integer, primaryKey = true),
            "IS_LOGGED" to DBType(DatabaseType.Integer),
            "USERNAME" to DBType(DatabaseType.Text),
            "EMAIL" to DBType(DatabaseType.Text),
            "FIRST_NAME" to DBType(DatabaseType.Text),
            "LAST_NAME" to DBType(DatabaseType.Text),
            "HAVE_ACCEPT_PRIVACY" to DBType(DatabaseType.Integer),
            "TOKEN" to DBType(DatabaseType.Text),
            "TOKEN_REFRESH" to DBType(DatabaseType.Text),
            "TOKEN_EXPIRATION" to DBType(DatabaseType.Real)
        )

        db.createTable(DBTable("USER", userTable, false))

        val skigroupTable = hashMapOf<String, DBType>(
            "ID" to DBType(DatabaseType.Integer, primaryKey = true),
            "NAME" to DBType(DatabaseType.Text)
        )

        db.createTable(DBTable("SKIGROUP", skigroupTable, false))

        // Both columns carry primaryKey, so the link table is keyed by the user and group pair.
        val usersOfSkigroupTable = hashMapOf<String, DBType>(
            "USER_ID" to DBType(
                DatabaseType.Integer,
                primaryKey = true,
                foreignKey = ForeignKey("USER", "ID", DatabaseOnDelete.Cascade)
            ),
            "GROUP_ID" to DBType(
                DatabaseType.Integer,
                primaryKey = true,
                foreignKey = ForeignKey("SKIGROUP", "ID", DatabaseOnDelete.Cascade)
            )
        )

        db.createTable(DBTable("SKIGROUPS_OF_USER", usersOfSkigroupTable, false))

        // OLD_UUID_CODE keeps the previous uid_code so that attachments and document folders can
        // be matched to the new integer ID.
        val interventionTable = hashMapOf<String, DBType>(
            "ID" to DBType(DatabaseType.Integer, primaryKey = true),
            "ID_ON_SERVER" to DBType(DatabaseType.Integer),
            "OLD_UUID_CODE" to DBType(DatabaseType.Text),
            "USER_ID" to DBType(
                DatabaseType.Integer,
                foreignKey = ForeignKey("USER", "ID", DatabaseOnDelete.Cascade)
            ),
            "GROUP_ID" to DBType(DatabaseType.Integer),
            "STATUS" to DBType(DatabaseType.Text),
            "TIMESTAMP" to DBType(DatabaseType.Real),
            "LOCATION_LAT" to DBType(DatabaseType.Real),
            "LOCATION_LON" to DBType(DatabaseType.Real),
            "LOCATION_ALT" to DBType(DatabaseType.Real),
            "LOCATION_ACC" to DBType(DatabaseType.Real),
            "SLOPE_NAME" to DBType(DatabaseType.Text)
        )

        db.createTable(DBTable("INTERVENTION", interventionTable, true))

        val attachmentTable = hashMapOf<String, DBType>(
            "ID" to DBType(DatabaseType.Integer, primaryKey = true),
            "INTERVENTION_ID" to DBType(
                DatabaseType.Integer,
                foreignKey = ForeignKey("INTERVENTION", "ID", DatabaseOnDelete.Cascade)
            ),
            "STATUS" to DBType(DatabaseType.Text),
            "TYPE" to DBType(DatabaseType.Text),
            "PATH" to DBType(DatabaseType.Text),
            "DESCRIPTION" to DBType(DatabaseType.Text)
        )

        db.createTable(DBTable("ATTACHMENT", attachmentTable, true))

        // The WHERE clause acts as an inner join: an old intervention is copied only if its
        // operator matches a username in op_old, and that operator's station_id becomes GROUP_ID.
        // For example, a row whose operator is op1 lands with GROUP_ID 7 when op1 has station_id
        // 7. ID is left out so the new key is assigned on insert, and USER_ID stays unset.
        db.migrateRunSQLite(
            """
                
                -- Move synced old interventions into new table (group_id recovered)
    
                INSERT INTO INTERVENTION(OLD_UUID_CODE, ID_ON_SERVER, GROUP_ID, STATUS, TIMESTAMP, LOCATION_LAT, LOCATION_LON, LOCATION_ALT, LOCATION_ACC, SLOPE_NAME)
                SELECT uid_code, id, station_id, status, timestamp, location_lat, location_lon, location_alt, location_acc, slope FROM int_old, op_old
                WHERE operator = username;
    
            """
        )

        // Attachments are matched to the newly copied interventions through OLD_UUID_CODE, so
        // attachments of interventions skipped above are not carried over; the old title becomes
        // DESCRIPTION.
        db.migrateRunSQLite(
            """
                
                -- Move old attachments of synced interventions into new table
    
                INSERT INTO ATTACHMENT(INTERVENTION_ID, STATUS, TYPE, PATH, DESCRIPTION)
                SELECT INTERVENTION.ID, att_old.status, att_old.type, att_old.path, att_old.title FROM att_old, INTERVENTION
                WHERE att_old.intervention_id = INTERVENTION.OLD_UUID_CODE;
    
            """
        )

        // Maps the long type names to one-letter codes, photo to P here and skipass to S below;
        // any other type value is left as it was.
        db.migrateRunSQLite(
            """
                
                -- Updated the type of attachement
                UPDATE ATTACHMENT SET TYPE = "P" WHERE TYPE = "photo";
            """
        )

        db.migrateRunSQLite(
            """

                -- Updated the type of attachement
                UPDATE ATTACHMENT SET TYPE = "S" WHERE TYPE = "skipass";
            """
        )

        val documentsDir = File(db.documentsDirectory)
        // Only subdirectories are considered; listFiles returns null if the directory cannot be
        // read, and the safe call below then does nothing.
        val files = documentsDir.listFiles() { dir -> dir.isDirectory }
        files?.forEach { dir ->
            val uuidCode = uuidFromString(dir.name)
            uuidCode?.let {
                try {
                    // Looks up the new integer ID of the intervention copied from this UUID; if
                    // none was copied, the folder is left untouched.
                    val id: Int? = db.selectSingle(
                        Select(
                            listOf("ID"),
                            "INTERVENTION",
                            Q.equal("OLD_UUID_CODE", it)
                        )
                    ) { r -> r["ID"] as Int }
                    id?.let {
                        dir.renameTo(File(documentsDir, id.toString()))
                        val attachements = db.selectMulti(
                            Select(
                                listOf("ID", "PATH"),
                                "ATTACHMENT",
                                Q.equal("INTERVENTION_ID", id)
                            )
                        ) { r -> Pair<Int, String>(r["ID"] as Int, r["PATH"] as String) }
                        attachements.forEach { (attachementID, oldPath) ->
                            val newPath = oldPath.replace(uuidCode.toString(), id.toString(), true)
                            db.execute(Update("ATTACHMENT", DBData("PATH" to newPath), Q.equal("ID", attachementID)))

                            Log.d("TEST", "Attachament update")
                        }
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }
        }

        db.migrateRunSQLite("DROP TABLE att_old;")
        db.migrateRunSQLite("DROP TABLE int_old;")
        db.migrateRunSQLite("DROP TABLE op_old;")
    }
}
