/*
 * Models a person role that arrives either as a JSON object from the network or as a row of
 * PERSON_ROLES, with the same value and label in both forms. The value is the primary key and the
 * label is the only updatable column, while inserts send both. Equality and hashing look only at
 * value, so two roles with the same value but different labels are equal.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class PersonRole: NetworkObject, DatabaseFull {
    companion object : NetworkInit<PersonRole>, DatabaseInit<PersonRole> {
        const val InvolvedPersonValue   : String      = "involved"
        override val        tableName   : String      = "PERSON_ROLES"
        override val    columnsName     : List<String> = listOf("*")
        override fun databaseConstructor(dbData: DBData): PersonRole = PersonRole(dbData)
        override fun networkConstructor(json: JSONObject): PersonRole = PersonRole(json)
    }

    val             value               : String
    val             label               : String

    /**
     * getString throws a JSONException when either key is absent, so an incomplete JSON object
     * cannot produce a role.
     */
    constructor(json: JSONObject) {
        this.value                   = json.getString("value")
        this.label                   = json.getString("label")
    }

    /**
     * Keys are checked before reading, so a row without VALUE or LABEL fails with an Exception
     * that names the missing key.
     */
    constructor(dbData: DBData) {
        if (!dbData.containsKey("VALUE"))
            throw Exception("Dictionary does not contains key: VALUE")
        this.value = dbData.getColumn<String>("VALUE")

        if (!dbData.containsKey("LABEL"))
            throw Exception("Dictionary does not contains key: LABEL")
        this.label = dbData.getColumn<String>("LABEL")
    }

    override val primaryKey        : DBData get()
            = DBData("VALUE" to this.value)

    override val valuesToInsert    : DBData get()
            = primaryKey + valuesToUpdate

    /**
     * The label is the only column outside the key, so it is all an update sends.
     */
    override val valuesToUpdate    : DBData get()
            = DBData(listOf("LABEL" to this.label))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PersonRole
        if (value != other.value)       return false
        return true
    }

    /**
     * Uses only value, matching equals, so hashed collections keep one entry per value whatever
     * its label.
     */
    override fun hashCode(): Int {
        return value.hashCode()
    }

}
