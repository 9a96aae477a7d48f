/*
 * Replaces PERSON's numeric ROLE_ID link with a text ROLE column, then rebuilds PERSON_ROLES keyed
 * by a text VALUE. The order matters: ROLE is added first, each old role row is copied into the
 * persons that point at it, and only then is the old table dropped and recreated. Dropping earlier
 * would lose the id-to-value mapping.
 */
package com.torrinia.safe.manager.library.database.migrations

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseManager
import com.torrinia.safe.manager.library.database.Migration
import com.torrinia.safe.manager.library.database.Q
import com.torrinia.safe.manager.library.database.Select
import com.torrinia.safe.manager.library.database.Update

class Migration0010: Migration {

    override fun migrate(db: DatabaseManager) {
        // Aggiungi campo ROLE
        db.migrateRunSQLite("""
            
            ALTER TABLE PERSON ADD COLUMN ROLE TEXT;
        
        """)

        // Copia i dati delle persone separate per ruolo
        val roles = mutableMapOf(
            "Coinvolto/a" to "involved",
            "Testimone" to "witness",
            "Accompagnatore" to "companion",
            "Maestro/a di sci" to "ski_instructor",
            "Allievo" to "pupil",
            "Altro" to "other",
        )

        for (roleMap in db.selectMulti(Select(listOf("ID", "VALUE"), "PERSON_ROLES"))) {
            var role = roleMap["VALUE"] as? String
            val id = roleMap["ID"] as? Int
            // A row whose VALUE is not a String, or whose ID is not an Int, is skipped, so persons
            // pointing at it keep a null ROLE.
            if (role == null || id == null)
                continue

            // Known labels map to codes, so Testimone becomes witness, and a value not in the map
            // is copied unchanged.
            role = roles[role] ?: role

            // Aggiorna il ruolo delle persone con questo Role ID
            val result = db.execute(Update("PERSON", DBData("ROLE" to role), where = Q.equal("ROLE_ID", id)))
            print(result)
        }

        // Elimina la tabella separata dei ruoli
        db.migrateRunSQLite("""
            DROP TABLE IF EXISTS PERSON_ROLES;
        """)

        // Ricrea la tabella dei ruoli
        db.migrateRunSQLite("""
            CREATE TABLE PERSON_ROLES (

                VALUE TEXT PRIMARY KEY,
                LABEL TEXT

            ) WITHOUT ROWID;
        """)
    }

}
