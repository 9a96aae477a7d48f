/*
 * Creates the PERSON_ROLES and PERSON tables, adds PUBLIC_KEY columns to SKIGROUP and ATTACHMENT
 * and two integer columns to USER, then backfills ATTACHMENT from disk. The backfill walks every
 * intervention id, lists the files in that intervention's audio folder under the documents
 * directory, and inserts one ATTACHMENT row for each file that MediaPlayer accepts as a data
 * source. The ALTER on ATTACHMENT must run before the inserts, because every inserted row sets
 * PUBLIC_KEY.
 */
package com.torrinia.safe.manager.library.database.migrations

import android.media.MediaPlayer
import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DBTable
import com.torrinia.safe.manager.library.database.DBType
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.DatabaseOnDelete
import com.torrinia.safe.manager.library.database.DatabaseType
import com.torrinia.safe.manager.library.database.ForeignKey
import com.torrinia.safe.manager.library.database.Insert
import com.torrinia.safe.manager.library.database.Migration
import com.torrinia.safe.manager.library.database.Select
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import java.io.File

class Migration0005 : Migration {
    override fun migrate(db: DatabaseManager) {
        // PERSON ROLES
        var table = DBTable("PERSON_ROLES", hashMapOf(
            "ID" to DBType(DatabaseType.Integer, primaryKey = true),
            "VALUE" to DBType(DatabaseType.Text),
            "VERBOSE_NAME" to DBType(DatabaseType.Text),
            "DESCRIPTION" to DBType(DatabaseType.Text),
            "DEPRECATED" to DBType(DatabaseType.Integer),
            "ORDER_POS" to DBType(DatabaseType.Integer),
        ), false)
        db.createTable(table)

        // PERSON
        table = DBTable("PERSON", hashMapOf(
            "ID" to DBType(DatabaseType.Integer, primaryKey = true),
            "INTERVENTION_ID" to DBType(DatabaseType.Integer, foreignKey = ForeignKey("INTERVENTION", "ID", DatabaseOnDelete.Cascade)),
            "STATUS" to DBType(DatabaseType.Text),
            "INITIAL_FIRSTNAME" to DBType(DatabaseType.Text),
            "INITIAL_LASTNAME" to DBType(DatabaseType.Text),
            "FIRSTNAME" to DBType(DatabaseType.Text),
            "LASTNAME" to DBType(DatabaseType.Text),
            "BIRTHDATE" to DBType(DatabaseType.Text),
            "AGE" to DBType(DatabaseType.Integer),
            "BIRTHPLACE" to DBType(DatabaseType.Text),
            "BIRTHPROVINCE" to DBType(DatabaseType.Text),
            "NATIONALITY" to DBType(DatabaseType.Text),
            "STREET" to DBType(DatabaseType.Text),
            "CIVICNUMBER" to DBType(DatabaseType.Text),
            "CITY" to DBType(DatabaseType.Text),
            "PROVINCE" to DBType(DatabaseType.Text),
            "STATE" to DBType(DatabaseType.Text),
            "FISCALCODE" to DBType(DatabaseType.Text),
            "GENDER" to DBType(DatabaseType.Integer),
            "DOCUMENT_TYPE" to DBType(DatabaseType.Text),
            "DOCUMENT_NUMBER" to DBType(DatabaseType.Text),
            "ROLE_ID" to DBType(DatabaseType.Integer),
            "PUBLIC_KEY" to DBType(DatabaseType.Text)
        ), true)
        // PERSON is created after PERSON_ROLES. Its INTERVENTION_ID references INTERVENTION.ID
        // with a cascade-on-delete rule, while ROLE_ID is a plain integer with no foreign key
        // declared.
        db.createTable(table)

        // SKIGROUP
        db.migrateRunSQLite("ALTER TABLE SKIGROUP ADD COLUMN PUBLIC_KEY TEXT")

        // ATTACHMENT
        db.migrateRunSQLite("ALTER TABLE ATTACHMENT ADD COLUMN PUBLIC_KEY TEXT")

        // USER
        db.migrateRunSQLite("ALTER TABLE USER ADD COLUMN CAN_ADD_INTERVENTION INTEGER")
        db.migrateRunSQLite("ALTER TABLE USER ADD COLUMN CAN_ADD_PERSON INTEGER")

        // Scan e aggiungi tutti i file audio delle intervention esistente tra gli allegati
        val interventionsIds = db.selectMulti(Select(listOf("ID"), "Intervention")) { it["ID"] as Int }
        // Each ID is cast to Int, and its folder is <documentsDirectory>/<id>/audio, so id 12
        // looks in .../12/audio.
        for (interventionId in interventionsIds) {
            // listFiles returns null when the path is missing or is not a directory. That case and
            // any exception thrown here both skip the intervention through continue.
            val files = try {
                File("${db.documentsDirectory}/$interventionId/audio").listFiles()
            } catch (e: Exception) {
                null
            } ?: continue

            for (file in files) {
                try {
                    // A throwaway MediaPlayer probes the file, and if setDataSource throws, the
                    // file gets no row. release runs in finally, so the player is freed whether
                    // the probe passes or fails.
                    MediaPlayer().run { try { setDataSource(file.absolutePath) } finally { release() } }
                } catch (e: Exception) {
                    continue
                }

                // Each accepted file becomes an Audio attachment. Its description is the file name
                // without extension, so visit.m4a gives visit, and the row is marked
                // KeepOnlyLocally with the absolute path and no public key.
                db.execute(Insert(
                    table = "ATTACHMENT",
                    value = DBData(listOf(
                    "INTERVENTION_ID" to interventionId,
                    "TYPE" to AttachmentType.Audio.value,
                    "DESCRIPTION" to file.nameWithoutExtension,
                    "STATUS" to SyncStatus.KeepOnlyLocally.value,
                    "PATH" to file.absolutePath,
                    "PUBLIC_KEY" to null,
                ))
                ))
            }
        }
    }
}
