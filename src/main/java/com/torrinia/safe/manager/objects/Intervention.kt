/*
 * Models one intervention row of the INTERVENTION table and the folders that hold its media. A row
 * arrives as DBData through the companion's databaseConstructor. The DBData constructor then
 * throws on missing or mistyped required columns and falls back to null or -1 for the optional
 * ones. The second constructor builds a not-yet-stored record instead. For writing, primaryKey
 * gives the ID, and valuesToUpdate gives every other column, which serves for inserts too.
 * Equality and hashing depend only on id.
 */
package com.torrinia.safe.manager.objects

import android.location.Location
import android.text.format.DateUtils
import com.torrinia.safe.FileDirectory
import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.getDate
import com.torrinia.safe.utils.getTimeIntervalSince1970
import java.io.File
import java.util.Date

class Intervention : DatabaseFull {
    var id: Int
    /**
     * Together with status, a null value here decides isServerSideRemoved.
     */
    var idOnServer: Int?
    var timestamp: Double
    var location: Location
    val groupId: Int
    var slopeName: String?
    var status: SyncStatus
    var notificationReceivedTime: Double?
    var externalRescueCallTime: Double?
    private val interventionDirectory: String
        get() {
            // The folder is created on every read, and the result of mkdir is ignored, so the path
            // is returned even if creation failed. For a record from the second constructor id is
            // -1, so the folder name is -1 until id changes.
            val path = FileDirectory.shared.absolutePath + "/" + id
            File(path).mkdir()
            return path
        }
    val attachmentsDirectory: String?
        get() {
            // Reading interventionDirectory first creates the parent folder, which mkdir needs
            // because it does not create missing parents.
            val path = interventionDirectory + "/images"
            File(path).mkdir()
            return path
        }
    val audioDirectory: String?
        get() {
            val path = interventionDirectory + "/audio"
            File(path).mkdir()
            return path
        }
    val filesDirectory: String?
        get() {
            val path = interventionDirectory + "/files"
            File(path).mkdir()
            return path
        }

    /**
     * Constructor by database record
     */
    constructor(dbData: DBData) {
        // Each required column follows one pattern: if the key is missing or the cast fails, an
        // exception is thrown whose message names the key, the stored value and its runtime type.
        if (dbData.containsKey("ID")) {
            id = try {
                dbData["ID"] as Int
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("ID")
                throw java.lang.Exception("Dictionary value of key: ID (Value: " + dbData["ID"] + ")(Type: " + dbData["ID"]!!.javaClass.name + ") cannot cast to " + Int::class.javaObjectType.name)
            }
        } else {
            throw java.lang.Exception("Dictionary does not contains key: ID")
        }
        if (dbData.containsKey("ID_ON_SERVER")) {
            idOnServer = try {
                // A nullable cast of a value of another type throws ClassCastException, and the
                // catch turns that into null, so a bad ID_ON_SERVER silently becomes "no server
                // id".
                dbData["ID_ON_SERVER"] as Int?
            } catch (e: Exception) {
                null
            }
        } else {
            idOnServer = null
        }
        if (dbData.containsKey("TIMESTAMP")) {
            timestamp = try {
                dbData["TIMESTAMP"] as Double
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("TIMESTAMP")
                throw java.lang.Exception("Dictionary value of key: TIMESTAMP (Value: " + dbData["TIMESTAMP"] + ")(Type: " + dbData["TIMESTAMP"]!!.javaClass.name + ") cannot cast to " + Double::class.javaObjectType.name)
            }
        } else {
            throw java.lang.Exception("Dictionary does not contains key: TIMESTAMP")
        }
        // Coordinates are copied into a fresh Location one column at a time, and all four location
        // columns are required.
        location = Location("")
        if (dbData.containsKey("LOCATION_LAT")) {
            location.latitude = try {
                dbData["LOCATION_LAT"] as Double
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("LOCATION_LAT")
                throw java.lang.Exception("Dictionary value of key: LOCATION_LAT (Value: " + dbData["LOCATION_LAT"] + ")(Type: " + dbData["LOCATION_LAT"]!!.javaClass.name + ") cannot cast to " + Double::class.javaObjectType.name)
            }
        } else {
            throw java.lang.Exception("Dictionary does not contains key: LOCATION_LAT")
        }
        if (dbData.containsKey("LOCATION_LON")) {
            location.longitude = try {
                dbData["LOCATION_LON"] as Double
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("LOCATION_LON")
                throw java.lang.Exception("Dictionary value of key: LOCATION_LON (Value: " + dbData["LOCATION_LON"] + ")(Type: " + dbData["LOCATION_LON"]!!.javaClass.name + ") cannot cast to " + Double::class.javaObjectType.name)
            }
        } else {
            throw java.lang.Exception("Dictionary does not contains key: LOCATION_LON")
        }
        if (dbData.containsKey("LOCATION_ALT")) {
            location.altitude = try {
                dbData["LOCATION_ALT"] as Double
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("LOCATION_ALT")
                throw java.lang.Exception("Dictionary value of key: LOCATION_ALT (Value: " + dbData["LOCATION_ALT"] + ")(Type: " + dbData["LOCATION_ALT"]!!.javaClass.name + ") cannot cast to " + Double::class.javaObjectType.name)
            }
        } else {
            throw java.lang.Exception("Dictionary does not contains key: LOCATION_ALT")
        }
        if (dbData.containsKey("LOCATION_ACC")) {
            location.accuracy = try {
                (dbData["LOCATION_ACC"] as Double).toFloat()
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("LOCATION_ACC")
                throw java.lang.Exception("Dictionary value of key: LOCATION_ACC (Value: " + dbData["LOCATION_ACC"] + ")(Type: " + dbData["LOCATION_ACC"]!!.javaClass.name + ") cannot cast to " + Double::class.javaObjectType.name)
            }
        } else {
            throw java.lang.Exception("Dictionary does not contains key: LOCATION_ACC")
        }
        // Missing or unreadable group falls back to -1
        if (dbData.containsKey("GROUP_ID")) {
            groupId = try {
                dbData["GROUP_ID"] as Int
            } catch (e: Exception) {
                -1
            }
        } else {
            groupId = -1
        }
        // An unreadable slope name becomes null, the same as a missing one.
        if (dbData.containsKey("SLOPE_NAME")) {
            slopeName = try {
                dbData["SLOPE_NAME"] as String?
            } catch (e: Exception) {
                null
            }
        } else {
            slopeName = null
        }
        if (dbData.containsKey("STATUS")) {
            val statusValue = try {
                dbData["STATUS"] as String
            } catch (e: Exception) {
                print("======= ERROR TYPE ========")
                print("STATUS")
                throw java.lang.Exception("Dictionary value of key: STATUS (Value: " + dbData["STATUS"] + ")(Type: " + dbData["STATUS"]!!.javaClass.name + ") cannot cast to " + String::class.javaObjectType.name)
            }
            // The stored text is the status.value written by valuesToUpdate, mapped back through
            // SyncStatus.fromString.
            status = SyncStatus.fromString(statusValue)
        } else {
            throw java.lang.Exception("Dictionary does not contains key: STATUS")
        }
        // The two optional time columns are lenient: if either is missing or not a Double, it
        // reads as null.
        if (dbData.containsKey("NOTIFICATION_RECEIVED_TIME")) {
            notificationReceivedTime = try {
                dbData["NOTIFICATION_RECEIVED_TIME"] as Double?
            } catch (e: Exception) {
                null
            }
        } else {
            notificationReceivedTime = null
        }
        if (dbData.containsKey("EXTERNAL_RESCUE_CALL_TIME")) {
            externalRescueCallTime = try {
                dbData["EXTERNAL_RESCUE_CALL_TIME"] as Double?
            } catch (e: Exception) {
                null
            }
        } else {
            externalRescueCallTime = null
        }
    }

    /**
     * Builds a record that has not been stored yet. id is -1, there is no server id and status is
     * Unsync. timestamp is the current time, and the notification time is converted only when one
     * is given.
     */
    constructor(notificationReceivedTime: Date?, location: Location, groupId: Int) {
        id = -1
        idOnServer = null
        this.notificationReceivedTime = if (notificationReceivedTime != null) getTimeIntervalSince1970(notificationReceivedTime) else null
        externalRescueCallTime = null
        timestamp = getTimeIntervalSince1970(Date())
        this.location = location
        slopeName = null
        this.groupId = groupId
        status = SyncStatus.Unsync
    }

    /**
     * True only for the pair Sync and null. For example, Sync with idOnServer null gives true,
     * while Unsync with idOnServer null gives false.
     */
    val isServerSideRemoved: Boolean
        get() = status == SyncStatus.Sync && idOnServer == null

    /**
     * DateUtils.isToday compares against the device's current day, so the result can change while
     * the object lives.
     */
    val isCreatedToday: Boolean
        get() = DateUtils.isToday(getDate(timestamp).time)

    /**
     * Only id is compared, so two unsaved records, both with id -1, count as equal and collapse to
     * one entry in a set or map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Intervention
        return id == other.id
    }

    override fun hashCode(): Int {
        // Returns id itself, which keeps hashCode consistent with equals.
        return id
    }

    companion object: DatabaseInit<Intervention> {

        /**
         * Database
         */
        override val tableName: String = "INTERVENTION"
        /**
         * "*" selects every column, which the DBData constructor needs because it requires ID,
         * TIMESTAMP, STATUS and all four location columns.
         */
        override val columnsName: List<String> = listOf(
                "*"
        )

        /**
         * Constructor by database record
         */
        override fun databaseConstructor(dbData: DBData): Intervention {
            return Intervention(dbData)
        }

    }

    /**
     * DatabaseFull
     */
    override val primaryKey: DBData
        get() = DBData(
                "ID" to id
        )
    /**
     * Inserts reuse the update map, and neither contains ID. The key column appears only in
     * primaryKey.
     */
    override val valuesToInsert: DBData
        get() = valuesToUpdate
    /**
     * The column names here match the keys the DBData constructor reads. Status is written as its
     * value string, and the nullable fields are passed through as null.
     */
    override val valuesToUpdate: DBData
        get() = DBData(listOf(
                "GROUP_ID" to groupId,
                "STATUS" to status.value,
                "ID_ON_SERVER" to idOnServer,
                "SLOPE_NAME" to slopeName,
                "TIMESTAMP" to timestamp,
                "NOTIFICATION_RECEIVED_TIME" to notificationReceivedTime,
                "EXTERNAL_RESCUE_CALL_TIME" to externalRescueCallTime,
                "LOCATION_LAT" to location.latitude,
                "LOCATION_LON" to location.longitude,
                "LOCATION_ALT" to location.altitude,
                "LOCATION_ACC" to location.accuracy
        ))
}
