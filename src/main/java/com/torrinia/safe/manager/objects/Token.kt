/*
 * Holds an access token, its refresh token and an absolute expiry time. It is built either from a
 * token JSON response or from a row of the "USER" table. It supplies the key and value sets used
 * to store it in that table, where the insert set is the primary key plus the update set. Equality
 * and hashing rest on id alone.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import com.torrinia.safe.utils.getTimeIntervalSince1970
import org.json.JSONObject
import java.util.Calendar
import java.util.Date

class Token :
    NetworkObject,
    DatabaseFull {
    /**
     * Stays -1 for tokens built from JSON; only the row constructor sets it, so all JSON-built
     * tokens compare equal to each other.
     */
    var id: Int = -1
    val token: String
    val expiration: Date
    val refreshToken: String

    constructor(json: JSONObject) {
        this.token = json.getString("access_token")
        // expires_in is a count of seconds from now, turned into an absolute Date when the object
        // is built; 3600 gives a Date one hour after construction.
        this.expiration = Calendar.getInstance().apply { add(Calendar.SECOND, json.getInt("expires_in")) }
            .time
        this.refreshToken = json.getString("refresh_token")
    }

    companion object : NetworkInit<Token>, DatabaseInit<Token> {
        override val tableName = "USER"

        override fun networkConstructor(json: JSONObject): Token {
            return Token(json)
        }

        override val columnsName = listOf("ID", "TOKEN", "TOKEN_REFRESH", "TOKEN_EXPIRATION")

        override fun databaseConstructor(dbData: DBData): Token {
            return Token(dbData)
        }
    }

    // *********************
    // Database instruction
    // *********************

    constructor(dbData: DBData) {
        // Column keys here must match the names in columnsName and the keys written by primaryKey
        // and valuesToUpdate.
        this.id = dbData.getColumn("ID")
        this.token = dbData.getColumn("TOKEN")
        this.expiration = dbData.getColumn("TOKEN_EXPIRATION")
        this.refreshToken = dbData.getColumn("TOKEN_REFRESH")
    }

    override val primaryKey: DBData get() {
        return DBData("ID" to this.id)
    }

    /**
     * Insert writes ID plus the three data columns, while update leaves ID out so the key itself
     * is never rewritten.
     */
    override val valuesToInsert: DBData get() {
        return this.primaryKey + this.valuesToUpdate
    }

    override val valuesToUpdate: DBData get() {
        return DBData(
            listOf(
                "TOKEN" to this.token,
                "TOKEN_EXPIRATION" to this.expiration.getTimeIntervalSince1970(),
                "TOKEN_REFRESH" to this.refreshToken
            )
        )
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other?.javaClass != javaClass) {
            return false
        }

        other as Token

        // Compares by id only, so two tokens with the same id but different strings count as
        // equal.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }
}
