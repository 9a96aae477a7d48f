/*
 * Builds a user record from either a server JSON object or a database row, and gives back the
 * column maps used to write it to the USER table. The companion object is the factory for both
 * sources. Its private helpers read typed database values and either demand them or fall back to
 * null. Identity, equality and hashing all rest on the numeric id alone.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class User : NetworkObject, DatabaseFull {
	val id: Int
	val username: String
	val email: String?
	val firstName: String?
	val lastName: String?
	val haveAcceptPrivacy: Boolean
	val canAddIntervention: Boolean
	val canReadElectronicDocument: Boolean
	val canSetSlopeOpeningStatus: Boolean

	companion object :
		NetworkInit<User>, DatabaseInit<User> {
		override val tableName: String = "USER"

		override val columnsName: List<String> = listOf("*")

		override fun networkConstructor(json: JSONObject): User {
			return User(json)
		}

		override fun databaseConstructor(dbData: DBData): User {
			return User(dbData)
		}


		/**
		 * Ends the current read by throwing an exception that names the key, the stored value and
		 * its runtime class. It prints the key first unless logError is false.
		 */
		private fun dbTypeError(dbData: DBData, key: String, typeName: String, logError: Boolean = true) : Nothing {
			if (logError) {
				print("======= ERROR TYPE ========")
				print(key)
			}
			throw Exception("Dictionary value of key: $key (Value: ${dbData[key]})(Type: ${dbData[key]!!::class.java.name}) cannot cast to $typeName")
		}

        // Integer values are read as booleans, non-zero meaning true
        private fun dbBoolean(value: Any): Boolean? {
            return if (value is Int) {
                value != 0
            } else {
                value as? Boolean
            }
        }

        /**
         * Reads a required value. It throws when the key is absent; when the value is null or the
         * cast returns null, it goes through dbTypeError.
         */
        private fun <T : Any> dbValue(dbData: DBData, key: String, typeName: String, cast: (input: Any) -> T?) : T {
            if (dbData.containsKey(key)) {
                return dbData[key]?.let(cast) ?: dbTypeError(dbData, key, typeName)
            } else {
                throw Exception("Dictionary does not contains key: $key")
            }
        }

        /**
         * Reads a value that may be missing. Every exception, whether from a missing key or a
         * failed cast, is caught and turned into null, so it never throws.
         */
        private fun <T : Any> dbOptional(dbData: DBData, key: String, typeName: String, cast: (input: Any) -> T?) : T? {
            return try {
                if (dbData.containsKey(key)) {
                    dbData[key]?.let(cast) ?: dbTypeError(dbData, key, typeName, logError = false)
                } else {
                    throw Exception("Dictionary does not contains key: $key")
                }
            } catch (e: Exception) {
                null
            }
        }
	}

	constructor(dbData: DBData) {
		this.id = dbValue(dbData, "ID", "java.lang.Integer") { it as? Int }
		this.username = dbValue(dbData, "USERNAME", "java.lang.String") { it as? String }
		this.email = dbOptional(dbData, "EMAIL", "java.lang.String") { it as? String }
		this.firstName = dbOptional(dbData, "FIRST_NAME", "java.lang.String") { it as? String }
		this.lastName = dbOptional(dbData, "LAST_NAME", "java.lang.String") { it as? String }
		this.haveAcceptPrivacy = dbValue(dbData, "HAVE_ACCEPT_PRIVACY", "java.lang.Boolean", Companion::dbBoolean)
		// A missing, null or unreadable value becomes false rather than failing the row.
		this.canAddIntervention =
			dbOptional(dbData, "CAN_ADD_INTERVENTION", "java.lang.Boolean", Companion::dbBoolean) ?: false
        this.canReadElectronicDocument =
			dbOptional(dbData, "CAN_ADD_PERSON", "java.lang.Boolean", Companion::dbBoolean) ?: false
        // Unlike the two flags above, this one is required, so a missing column throws.
        this.canSetSlopeOpeningStatus = dbValue(dbData, "CAN_SET_SLOPE_OPENING_STATUS", "java.lang.Boolean", Companion::dbBoolean)

	}

	constructor(json: JSONObject) {
		this.id = json.getInt("id")
		this.username = json.getString("username")
		// opt returns null for an absent key, and JSONObject.NULL is not a String, so both cases
		// give a null email.
		this.email = json.opt("email") as? String
		this.firstName = json.opt("first_name") as? String
		this.lastName = json.opt("last_name") as? String
		// getBoolean throws when the key is missing or not boolean-like, so all four flags must
		// come from the server.
		this.haveAcceptPrivacy = json.getBoolean("privacy_disclaimer_accepted")
		this.canAddIntervention = json.getBoolean("can_add_intervention")
		this.canReadElectronicDocument = json.getBoolean("can_read_id_card")
		this.canSetSlopeOpeningStatus = json.getBoolean("can_set_slope_opening_status")
	}

	override val primaryKey: DBData get() =
		DBData(
			Pair("ID", id)
		)

	/**
	 * An insert writes the id column followed by every column that an update writes.
	 */
	override val valuesToInsert: DBData get() =
		primaryKey.plus(
			valuesToUpdate
		)

	override val valuesToUpdate: DBData get() =
		DBData(
			listOf(
				Pair("IS_LOGGED", true),
				Pair("EMAIL", email),
				Pair("FIRST_NAME", firstName),
				Pair("LAST_NAME", lastName),
				Pair("USERNAME", username),
				Pair("HAVE_ACCEPT_PRIVACY", haveAcceptPrivacy),
				Pair("CAN_ADD_INTERVENTION", canAddIntervention),
				Pair("CAN_ADD_PERSON", canReadElectronicDocument),
				Pair("CAN_SET_SLOPE_OPENING_STATUS", canSetSlopeOpeningStatus)
			)
		)

	/**
	 * Two users are equal when their ids match, whatever their other fields hold.
	 */
	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other?.javaClass != javaClass) return false

		other as User

		if (id != other.id) return false

		return true
	}

	override fun hashCode(): Int {
		// Uses the id directly, so it agrees with equals.
		return id
	}
}
