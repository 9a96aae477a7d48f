/*
 * Holds one database row as a map from column name to raw value, and reads values back as typed
 * Kotlin values. The typed readers convert stored forms: an Int becomes a Boolean (non-zero is
 * true), a Double becomes a Date through getDate, and a String becomes a UUID. Any other type is a
 * plain cast. gett throws when a key is missing or a cast fails, while opt returns null in those
 * cases. plus merges two rows into the left one.
 */
package com.torrinia.safe.manager.library.database

import com.torrinia.safe.utils.getDate
import java.util.Date
import java.util.HashMap
import java.util.UUID

class DBData(): HashMap<String, Any?>() {

    /**
     * Later pairs in the list overwrite earlier pairs that share the same key.
     */
    constructor(keyValue: Pair<String, Any?>): this(listOf(keyValue))
    constructor(keyValues: List<Pair<String, Any?>>): this() {
        keyValues.forEach {
            this.put(it.first, it.second)
        }
    }

    /**
     * A missing key throws, even when printError is false; printError only controls the console
     * output before the cast exception.
     */
    inline fun <reified T> gett(key: String, printError: Boolean = true): T {
        if (!this.containsKey(key)) {
            throw Exception("Dictionary does not contains key: $key")
        }
        // For example, a stored 0 gives false and a stored 2 gives true; a value that is not an
        // Int falls through to the plain cast.
        if (T::class == Boolean::class) {
            // Boolean from DB -> Int -> Boolean
            val intValue = this[key] as? Int
            intValue?.let {
                return (it != 0) as T
            }
        }
        if (T::class == Date::class) {
            // Date from DB -> Double -> Date
            val doubleValue = this[key] as? Double
            doubleValue?.let {
                return it.getDate() as T
            }
        }
        if (T::class == UUID::class) {
            // UUID from DB -> String -> UUID
            val stringValue = this[key] as? String
            stringValue?.let {
                return UUID.fromString(it) as T
            }
        }
        // This step handles every type without a conversion, and also any Boolean, Date or UUID
        // value whose stored form did not match.
        return (this[key] as? T) ?: run {
            if (printError) {
                print("======= ERROR TYPE ========")
                print(key)
            }
            throw Exception("Dictionary value of key: $key (Value: ${this[key]})(Type: ${this[key]!!::class.java.name}) cannot cast to ${T::class.java.name}")
        }
    }

    /**
     * Changes the receiver in place and returns it, so DBData("a" to 1) + DBData("a" to 2) leaves
     * the left row holding a = 2.
     */
    private fun join(otherData: DBData): DBData {
        putAll(otherData)
        return this
    }

    infix operator fun plus(increment: DBData) = join(increment)

    inline fun <reified T> getColumn(key: String): T = gett(key)

    /** The value of a one-column row, such as a COUNT(*). */
    fun getInt(index: Int): Int = values.elementAt(index) as Int

    /**
     * Uses the same conversions as gett, but any exception, including a missing key or a failed
     * cast, becomes null.
     */
    inline fun <reified T> opt(str: String): T? {
        return try {
            if (!containsKey(str)) {
                throw Exception("Dictionary does not contains key: $str")
            }
            if (T::class == Boolean::class) {
                (get(str) as? Int)?.let {
                    return (it != 0) as T?
                }
            }
            if (T::class == Date::class) {
                (get(str) as? Double)?.let {
                    return it.getDate() as T?
                }
            }
            if (T::class == UUID::class) {
                (get(str) as? String)?.let {
                    return UUID.fromString(it) as T?
                }
            }
            (get(str) as? T) ?: run {
                throw Exception("Dictionary value of key: $str (Value: ${get(str)})(Type: ${get(str)!!::class.java.name}) cannot cast to ${T::class.java.name}")
            }
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The fallback is used only when opt gives null, so a stored 0 read as a Boolean still returns
     * false.
     */
    inline fun <reified T> opt(str: String, fallback: T): T {
        return opt(str) ?: fallback
    }

}
