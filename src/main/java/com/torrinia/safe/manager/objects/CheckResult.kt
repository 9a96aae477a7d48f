/*
 * Represents one result for a slope check: optional text, boolean, integer, single-choice and
 * multi-choice answers, plus anomaly and corrective-action details. Instances come from server
 * JSON, from a Parcel, or from explicit values with id -1. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.torrinia.safe.manager.objects

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import com.torrinia.safe.utils.optJsonList

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class CheckResult : Parcelable, NetworkObject {
    var id: Int
    var slopeCheck: SlopeCheck
    var answerText: String?
    var answerBool: Boolean?
    var answerInteger: Int?
    var answerChoice: SlopeCheckOptions?
    var answerMultiChoice: ArrayList<SlopeCheckOptions>
    var anomaly: String?
    var resolved: Boolean
    var correctiveAction: String?
    var correctiveActionDate: Date?

    constructor(json: JSONObject) {
        // getInt, getJSONObject and getBoolean throw JSONException when id, slope_check or
        // resolved is missing, while the other fields fall back to null.
        this.id = json.getInt("id")
        this.slopeCheck = SlopeCheck(json.getJSONObject("slope_check"))
        // opt followed by a safe cast yields null when the key is absent, holds JSON null, or
        // holds a value of another type.
        this.answerText = json.opt("answer_text") as? String
        this.answerBool = json.opt("answer_bool") as? Boolean
        this.answerInteger = json.opt("answer_integer") as? Int
        this.answerChoice =
            (json.optJSONObject("answer_choice"))?.let { SlopeCheckOptions(it) }
        // A missing list becomes an empty list, so answerMultiChoice is never null.
        this.answerMultiChoice = ArrayList(
                (json.optJsonList("answer_multi_choice")?.map { SlopeCheckOptions(it) }) ?: emptyList()
            )
        this.anomaly = json.opt("anomaly") as? String
        this.resolved = json.getBoolean("resolved")
        this.correctiveAction = json.opt("corrective_action") as? String
        // Server dates carry only the day and are parsed as midnight in the device's default time
        // zone.
        this.correctiveActionDate = (json.opt("corrective_action_date") as? String)?.let {
            SimpleDateFormat(
                "yyyy-MM-dd", Locale.getDefault()
            ).parse(it)
        }
    }

    constructor(parcel: Parcel) {
        id = parcel.readInt()
        // API 33 and above use the type-checked overload. The non-null assertion requires the
        // parcel to hold a non-null check, which writeToParcel always writes.
        slopeCheck = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            parcel.readParcelable(SlopeCheck::class.java.classLoader, SlopeCheck::class.java)
        else parcel.readParcelable<SlopeCheck>(SlopeCheck::class.java.classLoader))!!
        answerText = parcel.readString()
        // readValue restores the boxed value that writeValue stored, including null.
        answerBool = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        answerInteger = parcel.readValue(Int::class.java.classLoader) as? Int
        answerChoice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            parcel.readParcelable(SlopeCheckOptions::class.java.classLoader, SlopeCheckOptions::class.java)
        else parcel.readParcelable<SlopeCheckOptions>(SlopeCheckOptions::class.java.classLoader)
        val multiChoice = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            parcel.readParcelableArray(SlopeCheckOptions::class.java.classLoader, SlopeCheckOptions::class.java)
        else parcel.readParcelableArray(SlopeCheckOptions::class.java.classLoader)
        // writeToParcel always writes the list as an array, even when it is empty, so the
        // assertion holds for parcels it produced.
        answerMultiChoice = ArrayList(multiChoice!!.map { it as SlopeCheckOptions })
        anomaly = parcel.readString()
        // A single byte carries the flag: 1 for true, 0 for false.
        resolved = parcel.readByte() != 0.toByte()
        correctiveAction = parcel.readString()

        // -1 marks a missing date
        val correctiveActionDate = parcel.readLong()
        this.correctiveActionDate =
            if (correctiveActionDate != -1L) Date(correctiveActionDate) else null
    }

    constructor(
        slopeCheck: SlopeCheck,
        answerText: String?,
        answerBool: Boolean?,
        answerInteger: Int?,
        answerChoice: SlopeCheckOptions?,
        answerMultiChoice: ArrayList<SlopeCheckOptions>,
        anomaly: String?,
        resolved: Boolean,
        correctiveAction: String?,
        correctiveActionDate: String?
    ) {
        // -1 marks a result that has no server id yet. Because equality uses only the id, all such
        // results compare equal.
        id = -1
        this.slopeCheck = slopeCheck
        this.answerText = answerText
        this.answerBool = answerBool
        this.answerInteger = answerInteger
        this.answerChoice = answerChoice
        this.answerMultiChoice = answerMultiChoice
        this.anomaly = anomaly
        this.resolved = resolved
        this.correctiveAction = correctiveAction
        // This input needs a date and a time separated by a literal T. A day-only string makes
        // parse throw ParseException at the missing T.
        this.correctiveActionDate =
            correctiveActionDate?.let {
                SimpleDateFormat(
                    "yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()
                ).parse(
                    it
                )
            }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeParcelable(slopeCheck, flags)
        parcel.writeString(answerText)
        parcel.writeValue(answerBool)
        parcel.writeValue(answerInteger)
        parcel.writeParcelable(answerChoice, flags)
        // The list travels as an array and is read back with readParcelableArray, then cast
        // element by element.
        parcel.writeParcelableArray(answerMultiChoice.toTypedArray(), 0)
        parcel.writeString(anomaly)
        parcel.writeByte(if (resolved) 1 else 0)
        parcel.writeString(correctiveAction)
        // The date is written as epoch milliseconds.
        parcel.writeLong(correctiveActionDate?.time ?: -1L)
    }

    /**
     * Hashing and equality use the id alone, so two results with the same id match even when their
     * answers differ.
     */
    override fun hashCode(): Int {
        return id
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // This requires the exact class rather than a subclass.
        if (javaClass != other?.javaClass) return false

        other as CheckResult

        return id == other.id
    }

    /**
     * Uses the default locale's medium date style. A null date is shown as the current date.
     */
    fun getCorrectiveActionDateString() =
        DateFormat.getDateInstance(DateFormat.MEDIUM).format(correctiveActionDate ?: Date())

    companion object : NetworkInit<CheckResult> {
        // JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism looks
        // up by that name.
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckResult> {
            override fun createFromParcel(parcel: Parcel): CheckResult {
                return CheckResult(parcel)
            }

            override fun newArray(size: Int): Array<CheckResult?> {
                return arrayOfNulls(size)
            }
        }

        // Lets network code build results from JSON response objects.
        override fun networkConstructor(json: JSONObject) =
            CheckResult(json)
    }
}
