/*
 * Adds MIME_TYPE and EXTENSION to ATTACHMENT and fills them for existing rows according to their
 * TYPE code. The columns must exist before the updates run.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.Update

class Migration0011: Migration {

    override fun migrate(db: DatabaseManager) {
        db.migrateRunSQLite("ALTER TABLE ATTACHMENT ADD COLUMN MIME_TYPE TEXT;")
        db.migrateRunSQLite("ALTER TABLE ATTACHMENT ADD COLUMN EXTENSION TEXT;")

        // Imposta il tipo mime e l'estensione degli allegati attuali
        db.execute(Update("ATTACHMENT", DBData(listOf(
            "MIME_TYPE" to "audio/x-m4a",
            "EXTENSION" to "m4a"
        )), Q.equal("TYPE", "A")))

        // Rows of TYPE S and P both get image/jpeg and jpg. A row of any TYPE other than A, S or P
        // keeps both new columns null.
        db.execute(Update("ATTACHMENT", DBData(listOf(
            "MIME_TYPE" to "image/jpeg",
            "EXTENSION" to "jpg"
        )), Q.or(
            Q.equal("TYPE", "S"),
            Q.equal("TYPE", "P")
        )))
    }

}
