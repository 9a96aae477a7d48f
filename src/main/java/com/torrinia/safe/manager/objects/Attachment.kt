/*
 * Models one stored attachment row of the ATTACHMENT table and converts it to and from the DBData
 * maps used by the database layer. A new attachment starts with id -1 and status Unsync. A loaded
 * one is rebuilt from a row through the castValue helpers, which require every column except
 * PUBLIC_KEY. The same column map serves insert and update, while the ID goes only through
 * primaryKey. The companion object gives the database layer the table name, the column list and a
 * factory that builds an instance from each row.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.getDate
import java.util.Date
import java.util.UUID

open class Attachment : DatabaseFull {
    var id: Int
    var path: String
    val title: String
    var mimeType: String
    var extension: String
    val type: AttachmentType
    var status: SyncStatus
    val publicKeyUsed: ByteArray?

    val imageType: String?
        get() = when (type) {
            AttachmentType.Audio, AttachmentType.File -> null
            else -> type.value
        }
    /**
     * For title "scan" and extension "pdf", this yields "scan.pdf".
     */
    val fileName: String
        get() = "${title}.${extension}"

    constructor(
        path: String,
        title: String,
        type: AttachmentType,
        mimeType: String,
        extension: String,
        publicKeyUsed: ByteArray?
    ) {
        // -1 stands in for the ID until the row has one from the database.
        this.id = -1
        this.path = path
        this.title = title
        this.type = type
        this.mimeType = mimeType
        this.extension = extension
        this.status = SyncStatus.Unsync
        this.publicKeyUsed = publicKeyUsed
    }

    constructor(dbData: DBData) {
        if (!dbData.containsKey("ID")) throw Exception("Dictionary does not contains key: ID")
        this.id = dbData.castValue<Int>("ID")

        if (!dbData.containsKey("PATH")) throw Exception("Dictionary does not contains key: PATH")
        this.path = dbData.castValue<String>("PATH")

        if (!dbData.containsKey("DESCRIPTION")) throw Exception("Dictionary does not contains key: DESCRIPTION")
        // The title is read from the DESCRIPTION column, and valuesToUpdate writes it back under
        // the same column name.
        this.title = dbData.castValue<String>("DESCRIPTION")

        if (!dbData.containsKey("MIME_TYPE")) throw Exception("Dictionary does not contains key: MIME_TYPE")
        this.mimeType = dbData.castValue<String>("MIME_TYPE")

        if (!dbData.containsKey("EXTENSION")) throw Exception("Dictionary does not contains key: EXTENSION")
        this.extension = dbData.castValue<String>("EXTENSION")

        if (!dbData.containsKey("TYPE")) throw Exception("Dictionary does not contains key: TYPE")
        this.type = AttachmentType.fromString(dbData.castValue<String>("TYPE"))

        if (!dbData.containsKey("STATUS")) throw Exception("Dictionary does not contains key: STATUS")
        this.status = SyncStatus.fromString(dbData.castValue<String>("STATUS"))

        // Any failure to read PUBLIC_KEY, whether the key is missing or the value is null or not a
        // ByteArray, leaves publicKeyUsed null instead of failing the whole row.
        this.publicKeyUsed = try {
            if (!dbData.containsKey("PUBLIC_KEY")) throw Exception("Dictionary does not contains key: PUBLIC_KEY")
            dbData.castValueOrNull<ByteArray>("PUBLIC_KEY")
        } catch (ex: Exception) {
            null
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes keeps instances of a subclass from equalling base Attachment
        // instances with the same id.
        if (other?.javaClass != javaClass) return false
        other as Attachment
        return id == other.id
    }

    override fun hashCode(): Int {
        // Hashing by id alone matches equals, which compares only id.
        return id
    }

    /**
     * ID appears in neither this map nor the update map.
     */
    override val valuesToInsert: DBData get() = valuesToUpdate

    override val valuesToUpdate: DBData get() {
        return DBData(
            listOf(
                "STATUS" to status.value,
                "TYPE" to type.value,
                "PATH" to path,
                "MIME_TYPE" to mimeType,
                "EXTENSION" to extension,
                "DESCRIPTION" to title,
                "PUBLIC_KEY" to publicKeyUsed
            )
        )
    }

    override val primaryKey: DBData get() = DBData("ID" to id)

    companion object : DatabaseInit<Attachment> {
        override val tableName: String = "ATTACHMENT"
        // "*" fetches every column, which the row constructor needs because it throws when a
        // required key is absent.
        override val columnsName: List<String> = listOf("*")

        override fun databaseConstructor(dbData: DBData): Attachment {
            return Attachment(dbData)
        }
    }
}

// Reads a stored value as T, converting integer flags, timestamps and UUID strings where T asks for them.
private inline fun <reified T : Any> DBData.castValue(key: String): T {
    // A stored Int becomes a Boolean, so 0 gives false and 3 gives true.
    if (T::class.javaObjectType == Boolean::class.javaObjectType) {
        (this[key] as? Int)?.let { return (it != 0) as T }
    }
    if (T::class.javaObjectType == Date::class.java) {
        (this[key] as? Double)?.let { return getDate(it) as T }
    }
    // UUID.fromString throws on a malformed string, so a bad stored UUID fails the read.
    if (T::class.javaObjectType == UUID::class.java) {
        (this[key] as? String)?.let { return UUID.fromString(it) as T }
    }
    // If no conversion applies and the value is not a T, this throws with the key, the value and
    // its runtime type.
    return this[key] as? T ?: run {
        print("======= ERROR TYPE ========")
        print(key)
        throw Exception(
            "Dictionary value of key: $key (Value: ${this[key]})(Type: ${this[key]!!.javaClass.name}) cannot cast to ${T::class.javaObjectType.name}"
        )
    }
}

// Same conversions as castValue, but a converted value may be null.
private inline fun <reified T : Any> DBData.castValueOrNull(key: String): T? {
    if (T::class.javaObjectType == Boolean::class.javaObjectType) {
        (this[key] as? Int)?.let { return (it != 0) as T? }
    }
    if (T::class.javaObjectType == Date::class.java) {
        (this[key] as? Double)?.let { return getDate(it) as T? }
    }
    if (T::class.javaObjectType == UUID::class.java) {
        (this[key] as? String)?.let { return UUID.fromString(it) as T? }
    }
    // A null or mistyped stored value still ends in an exception here, so the nullable result
    // comes only from the casts above.
    return this[key] as? T ?: throw Exception(
        "Dictionary value of key: $key (Value: ${this[key]})(Type: ${this[key]!!.javaClass.name}) cannot cast to ${T::class.javaObjectType.name}"
    )
}
