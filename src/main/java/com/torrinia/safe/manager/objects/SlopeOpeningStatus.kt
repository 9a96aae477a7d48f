/*
 * Holds one slope opening-status record, built either from a server JSON object or from a Parcel,
 * and written back to a Parcel in the same field order the parcel constructor reads it. The
 * companion object serves as both the NetworkInit factory and the Parcelable CREATOR. JSON date
 * text is parsed with the device's default locale, first without and then with fractional seconds.
 * The formatted-date properties render stored dates in the default locale, and equality and
 * hashing rest on id alone.
 */
package com.torrinia.safe.manager.objects

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class SlopeOpeningStatus :
    NetworkObject,
    Parcelable {

    var id: Int
    var slopeId: Int
    var createdAt: Date
    var creator: String?
    var requireMaintenance: Boolean
    var isOpen: Boolean
    var note: String
    var checkResult: List<CheckResult>
    var invalidationDate: Date?

    val createdAtString: String
        get() = DateFormat.getDateTimeInstance(
            DateFormat.MEDIUM, DateFormat.SHORT
        ).format(createdAt)

    val createdAtTimeString: String
        get() = DateFormat.getTimeInstance(DateFormat.SHORT).format(createdAt)

    val createdAtDateString: String
        get() = DateFormat.getDateInstance(DateFormat.SHORT).format(createdAt)

    /**
     * Returns an empty string when invalidationDate is null instead of formatting anything.
     */
    val invalidationDateString: String
        get() = invalidationDate?.let {
            DateFormat.getDateTimeInstance(
                DateFormat.MEDIUM, DateFormat.SHORT
            ).format(it)
        } ?: ""

    constructor(json: JSONObject) {
        this.id = json.getInt("id")
        this.slopeId = json.getInt("slope")

        val dateString = json.getString("created_at")
        val locale = Locale.getDefault()
        val dateFormat = SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss",
            locale
        )
        // Tries the plain pattern first and, on ParseException, switches the same formatter to the
        // fractional-seconds pattern; if that parse also fails, the exception leaves the
        // constructor.
        this.createdAt = try {
            dateFormat.parse(dateString)
        } catch (e: ParseException) {
            dateFormat.applyPattern("yyyy-MM-dd'T'HH:mm:ss.SSSSSS")
            dateFormat.parse(dateString)
        }

        // optString yields an empty string rather than null when "creator" is absent.
        this.creator = json.optString("creator")
        this.requireMaintenance = json.getBoolean("require_maintenance")
        this.isOpen = json.getBoolean("is_open")
        this.note = json.getString("note")

        // A missing, non-array or empty "slope_check_results" value gives an empty list; otherwise
        // each element becomes a CheckResult in array order.
        this.checkResult = json.optJSONArray("slope_check_results")?.let { jArray ->
            if (jArray.length() > 0) {
                mutableListOf<CheckResult>().apply {
                    for (i in 0 until jArray.length()) {
                        val checkResult = CheckResult(jArray.getJSONObject(i))
                        add(checkResult)
                    }
                }
            } else {
                listOf()
            }
        } ?: listOf()

        // Reuses dateFormat, so it parses with whichever pattern the created_at parse left set; an
        // absent or non-string value leaves the date null.
        this.invalidationDate = (json.opt("invalidation_date") as? String)?.let { dateFormat.parse(it) }
    }

    companion object : NetworkInit<SlopeOpeningStatus> {

        override fun networkConstructor(json: JSONObject): SlopeOpeningStatus {
            return SlopeOpeningStatus(json)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<SlopeOpeningStatus> {
            override fun createFromParcel(parcel: Parcel) = SlopeOpeningStatus(parcel)
            override fun newArray(size: Int) = arrayOfNulls<SlopeOpeningStatus>(size)
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    constructor(parcel: Parcel) {
        this.id = parcel.readInt()
        this.slopeId = parcel.readInt()
        this.createdAt = Date(parcel.readLong())
        this.creator = parcel.readString()
        // Booleans travel as a single byte, and any nonzero byte reads back as true.
        this.requireMaintenance = parcel.readByte() != 0.toByte()
        this.isOpen = parcel.readByte() != 0.toByte()
        this.note = parcel.readString()!!

        // API 33 and later use the type-checked overload; a null array from either branch becomes
        // an empty list.
        this.checkResult = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelableArray(CheckResult::class.java.classLoader, CheckResult::class.java)
        } else {
            @Suppress("Deprecation")
            parcel.readParcelableArray(CheckResult::class.java.classLoader)
        }?.asList() as List<CheckResult>? ?: listOf()

        // -1 is the marker writeToParcel uses for a missing invalidation date, so a stored time of
        // exactly -1 ms would also read back as null.
        invalidationDate = parcel.readLong().takeIf { it != -1L }?.let(::Date)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(this.id)
        parcel.writeInt(this.slopeId)
        parcel.writeLong(this.createdAt.time)
        parcel.writeString(this.creator)
        parcel.writeByte(if (this.requireMaintenance) 1 else 0)
        parcel.writeByte(if (this.isOpen) 1 else 0)
        parcel.writeString(this.note)
        parcel.writeParcelableArray(this.checkResult?.toTypedArray(), 0)
        parcel.writeLong(this.invalidationDate?.time ?: -1)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        if (other?.javaClass != javaClass) {
            return false
        }

        other as SlopeOpeningStatus

        // Two statuses with the same id are equal even when every other field differs, matching
        // hashCode.
        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }
}
