/*
 * Holds a ski area record (id, name, optional centro id, time zone and bbox) that can be built
 * from a database row, a JSON object or explicit values, and turned back into database values. The
 * companion object gives generic database and network code a table name and factory functions, so
 * it can create instances without naming this class. Building from a row checks each column's type
 * and throws on a missing or mistyped value, except CENTRO_ID, which falls back to null. The id
 * alone is the record's identity: the primary key, equality and the hash code all use it.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class Skiarea : NetworkObject, DatabaseFull {

    /**
     * Because the companion object implements both init interfaces, code that is typed only on
     * those interfaces can call Skiarea.databaseConstructor or Skiarea.networkConstructor.
     */
    companion object : DatabaseInit<Skiarea>, NetworkInit<Skiarea> {

        override val tableName: String = "SKIAREA"


        override fun databaseConstructor(dbData: DBData): Skiarea = Skiarea(dbData)

        override fun networkConstructor(json: JSONObject): Skiarea = Skiarea(json)

        override val columnsName: List<String> = listOf("*")
    }

//MARK: - Properties.
    var id      :   Int     = 0
    var name    :   String  = ""
    /**
     * Only the database and network constructors can leave this null; the custom constructor takes
     * a non-null String.
     */
    var centroId:   String?  = null
    var timeZone:   String   = ""
    var bbox    :   String   = ""

// MARK: - Initalizers.

    /// FROM DATABASE.
    constructor(dbData: DBData) {
        // ID is required and must already be an Int, so a row holding 5L or "5" throws instead of
        // being converted.
        if (dbData.containsKey("ID")) {
            val fromDb = dbData["ID"]
            id = when (fromDb) {
                is Int -> fromDb
                else -> {
                    // If the row maps ID to null, the !! throws a NullPointerException here,
                    // before the descriptive exception message is built.
                    System.out.print("======= ERROR TYPE ========"); System.out.print("ID"); val typeName = dbData["ID"]!!::class.java.name; val cast = Int::class.javaObjectType.name
                    throw Exception("Dictionary value of key: ID (Value: ${fromDb})(Type: $typeName) cannot cast to $cast")
                }
            }
        } else { throw Exception("Dictionary does not contains key: ID") }

        if (dbData.containsKey("NAME")) {
            val fromDb = dbData["NAME"]
            name = when (fromDb) {
                is String -> fromDb
                else -> {
                    System.out.print("======= ERROR TYPE ========"); System.out.print("NAME"); val typeName = dbData["NAME"]!!::class.java.name; val cast = String::class.java.name
                    throw Exception("Dictionary value of key: NAME (Value: ${fromDb})(Type: $typeName) cannot cast to $cast")
                }
            }
        } else { throw Exception("Dictionary does not contains key: NAME") }

        // Every failure in this block is caught, including a missing key, a non-String value or a
        // null value (the !! throws), and each one leaves centroId null rather than stopping
        // construction.
        centroId = try {
            if (dbData.containsKey("CENTRO_ID")) {
                val fromDb = dbData["CENTRO_ID"]
                when (fromDb) {
                    is String -> fromDb
                    else -> {
                        val typeName = dbData["CENTRO_ID"]!!::class.java.name; val cast = String::class.java.name
                        throw Exception("Dictionary value of key: CENTRO_ID (Value: ${fromDb})(Type: $typeName) cannot cast to $cast")
                    }
                }
            } else { throw Exception("Dictionary does not contains key: CENTRO_ID") }
        } catch (exception: Exception) { null }

        if (dbData.containsKey("TIME_ZONE")) {
            val fromDb = dbData["TIME_ZONE"]
            timeZone = when (fromDb) {
                is String -> fromDb
                else -> {
                    System.out.print("======= ERROR TYPE ========"); System.out.print("TIME_ZONE"); val typeName = dbData["TIME_ZONE"]!!::class.java.name; val cast = String::class.java.name
                    throw Exception("Dictionary value of key: TIME_ZONE (Value: ${fromDb})(Type: $typeName) cannot cast to $cast")
                }
            }
        } else { throw Exception("Dictionary does not contains key: TIME_ZONE") }
        if (dbData.containsKey("BBOX")) {
            val fromDb = dbData["BBOX"]
            bbox = when (fromDb) {
                is String -> fromDb
                else -> {
                    System.out.print("======= ERROR TYPE ========"); System.out.print("BBOX"); val typeName = dbData["BBOX"]!!::class.java.name; val cast = String::class.java.name
                    throw Exception("Dictionary value of key: BBOX (Value: ${fromDb})(Type: $typeName) cannot cast to $cast")
                }
            }
        } else { throw Exception("Dictionary does not contains key: BBOX") }
    }

    /// FROM NETWORK.
    constructor(json: JSONObject) {
        // These getters throw a JSONException when a key is absent, so the network object must
        // contain all five fields, including centro_id, whose JSON null gives null.
        id          = json.getInt("id"        )
        name        = json.getString("name"      )
        // Any non-null JSON value is turned into text, so a numeric centro_id of 12 becomes "12",
        // while JSON null becomes null.
        centroId    = json.get("centro_id").takeIf { it != JSONObject.NULL }?.toString()
        timeZone    = json.getString("time_zone"      )
        bbox        = json.getString("bbox"      )
    }

    /// CUSTOM CONSTRUCTOR.
    constructor(id: Int, name: String, centroId: String, timeZone: String, bbox: String) {
        this.id = id
        this.name = name
        this.centroId = centroId
        this.timeZone = timeZone
        this.bbox = bbox
    }


// MARK: - Database Object.

    /// Database Object primary key properties.
    override val primaryKey: DBData get() {
        // Only ID is in the key, which matches equals and hashCode, so rows and objects are
        // matched by id alone.
        return DBData("ID" to id)
    }

    /// Database Object values to insert.
    override val valuesToInsert: DBData get() {
        // The insert values are the ID pair plus the four update columns, which makes them a
        // superset of valuesToUpdate.
        return primaryKey.plus(valuesToUpdate)
    }

    /// Database Object values to update.
    override val valuesToUpdate: DBData get() {
        // Every column the database constructor requires is written.
        return DBData(listOf(
            "NAME" to name,
            "CENTRO_ID" to centroId,
            "TIME_ZONE" to timeZone,
            "BBOX" to bbox
        ))
    }

    /// Compare equality against another identical object.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact class is compared, so an instance of a subclass is never equal to a plain
        // Skiarea, even when the ids match.
        if (javaClass != other?.javaClass) return false

        other as Skiarea

        // Other fields are ignored: two areas with id 7 but different names or bboxes are equal.
        return id == other.id
    }

    /**
     * Returning the id keeps the hash consistent with equals, since equal objects have the same
     * id.
     */
    override fun hashCode(): Int {
        return id
    }



}
