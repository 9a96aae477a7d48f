/*
 * Group holds one group's id, name, body, optional public key and two permission flags, built
 * either from a network JSON object or from a database row of the SKIGROUP table. The companion
 * object hands both constructors to generic loaders as factory functions. The database properties
 * turn the object back into column-value maps keyed by the same upper-case column names the row
 * constructor reads. Identity rests on id alone, so equals and hashCode ignore every other field.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.decodeBase64

import org.json.JSONObject

class Group: NetworkObject, DatabaseFull {
    val id: Int
    val name: String
    val body: String
    /**
     * Null when no key is known; the JSON source carries it as a Base64 string, the database row
     * as raw bytes.
     */
    val publicKey: ByteArray?
    val canReadElectronicDocument: Boolean
    val canSetSlopeOpeningStatus: Boolean

    companion object: DatabaseInit<Group>, NetworkInit<Group> {
        override val tableName: String = "SKIGROUP"
        override val columnsName: List<String> = listOf("*")

        /**
         * Each factory only forwards to the matching secondary constructor, so parsing rules live
         * in the constructors below.
         */
        override fun databaseConstructor(dbData: DBData): Group {
            return Group(dbData)
        }

        override fun networkConstructor(json: JSONObject): Group {
            return Group(json)
        }
    }

    constructor(json: JSONObject) {
        // The getInt, getString and getBoolean calls throw a JSONException when a key is absent or
        // of the wrong type, so every field except the public key is required.
        id = json.getInt("id")
        name = json.getString("name")
        body = json.getString("body")
        // opt returns null for an absent key, and as? yields null for any non-string value, so the
        // key stays optional.
        publicKey = (json.opt("public_key") as? String)?.decodeBase64()
        // The JSON field name differs from the property and column name, which is
        // CAN_READ_ELECTRONIC_DOCUMENT.
        canReadElectronicDocument = json.getBoolean("can_read_id_card")
        canSetSlopeOpeningStatus = json.getBoolean("can_set_slope_opening_status")
    }

    constructor(dbData: DBData) {
        // Each required column must exist (else an exception) and hold the expected type; a
        // mistyped value prints the column name and throws with its value and class.
        id = ((if (dbData.containsKey("ID")) dbData["ID"] else throw Exception("Dictionary does not contains key: ID")) as? Int) ?: run {
            print("======= ERROR TYPE ========")
            print("ID")
            throw Exception("Dictionary value of key: ID (Value: ${dbData["ID"]})(Type: ${dbData["ID"]!!::class.java.name}) cannot cast to ${Int::class.javaObjectType.name}")
        }
        name = ((if (dbData.containsKey("NAME")) dbData["NAME"] else throw Exception("Dictionary does not contains key: NAME")) as? String) ?: run {
            print("======= ERROR TYPE ========")
            print("NAME")
            throw Exception("Dictionary value of key: NAME (Value: ${dbData["NAME"]})(Type: ${dbData["NAME"]!!::class.java.name}) cannot cast to ${String::class.java.name}")
        }
        body = ((if (dbData.containsKey("BODY")) dbData["BODY"] else throw Exception("Dictionary does not contains key: BODY")) as? String) ?: run {
            print("======= ERROR TYPE ========")
            print("BODY")
            throw Exception("Dictionary value of key: BODY (Value: ${dbData["BODY"]})(Type: ${dbData["BODY"]!!::class.java.name}) cannot cast to ${String::class.java.name}")
        }
        // A missing or mistyped public key is kept as null
        publicKey = try {
            ((if (dbData.containsKey("PUBLIC_KEY")) dbData["PUBLIC_KEY"] else throw Exception("Dictionary does not contains key: PUBLIC_KEY")) as? ByteArray)
                ?:
                throw Exception("Dictionary value of key: PUBLIC_KEY (Value: ${dbData["PUBLIC_KEY"]})(Type: ${dbData["PUBLIC_KEY"]!!::class.java.name}) cannot cast to ${ByteArray::class.java.name}")
        }
        catch (e: Exception) {
            null
        }

        // The flag accepts either an Int, where any nonzero value means true (1 gives true, 0
        // gives false), or a Boolean; any other type throws.
        canReadElectronicDocument = ((if (dbData.containsKey("CAN_READ_ELECTRONIC_DOCUMENT")) dbData["CAN_READ_ELECTRONIC_DOCUMENT"] else throw Exception("Dictionary does not contains key: CAN_READ_ELECTRONIC_DOCUMENT")) as? Int)?. let{it != 0} ?: (if (dbData.containsKey("CAN_READ_ELECTRONIC_DOCUMENT")) dbData["CAN_READ_ELECTRONIC_DOCUMENT"] else throw Exception("Dictionary does not contains key: CAN_READ_ELECTRONIC_DOCUMENT")) as? Boolean ?: run {
            print("======= ERROR TYPE ========")
            print("CAN_READ_ELECTRONIC_DOCUMENT")
            throw Exception("Dictionary value of key: CAN_READ_ELECTRONIC_DOCUMENT (Value: ${dbData["CAN_READ_ELECTRONIC_DOCUMENT"]})(Type: ${dbData["CAN_READ_ELECTRONIC_DOCUMENT"]!!::class.java.name}) cannot cast to ${Boolean::class.javaObjectType.name}")
        }
        canSetSlopeOpeningStatus = ((if (dbData.containsKey("CAN_SET_SLOPE_OPENING_STATUS")) dbData["CAN_SET_SLOPE_OPENING_STATUS"] else throw Exception("Dictionary does not contains key: CAN_SET_SLOPE_OPENING_STATUS")) as? Int)?. let{it != 0} ?: (if (dbData.containsKey("CAN_SET_SLOPE_OPENING_STATUS")) dbData["CAN_SET_SLOPE_OPENING_STATUS"] else throw Exception("Dictionary does not contains key: CAN_SET_SLOPE_OPENING_STATUS")) as? Boolean ?: run {
            print("======= ERROR TYPE ========")
            print("CAN_SET_SLOPE_OPENING_STATUS")
            throw Exception("Dictionary value of key: CAN_SET_SLOPE_OPENING_STATUS (Value: ${dbData["CAN_SET_SLOPE_OPENING_STATUS"]})(Type: ${dbData["CAN_SET_SLOPE_OPENING_STATUS"]!!::class.java.name}) cannot cast to ${Boolean::class.javaObjectType.name}")
        }
    }

    override val primaryKey: DBData get() {
        // Only ID identifies the row for updates and deletes.
        return DBData("ID" to id)
    }

    override val valuesToInsert: DBData get() {
        // Inserts write ID first, then the same five columns as an update.
        return primaryKey + valuesToUpdate
    }

    override val valuesToUpdate: DBData get() {
        return DBData(listOf(
            "NAME" to name,
            "BODY" to body,
            "PUBLIC_KEY" to publicKey,
            "CAN_READ_ELECTRONIC_DOCUMENT" to canReadElectronicDocument,
            "CAN_SET_SLOPE_OPENING_STATUS" to canSetSlopeOpeningStatus,
        ))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        // Comparing exact classes makes an instance of any other class unequal even when ids
        // match.
        if (other?.javaClass != javaClass)
            return false
        other as Group
        // Two groups with the same id are equal even if name, body or flags differ.
        return id == other.id
    }

    override fun hashCode(): Int {
        // Returning id keeps hashCode consistent with the id-only equals.
        return id
    }
}
