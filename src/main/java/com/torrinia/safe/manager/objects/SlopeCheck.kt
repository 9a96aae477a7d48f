/*
 * Models one question in a check list, with its answer type, a required flag and its answer
 * options. It is built from explicit values, from a JSON object, or from a Parcel. The JSON and
 * Parcel constructors fill the nested options through SlopeCheckOptions' own constructors.
 * writeToParcel and the Parcel constructor share a fixed field order. Equality and hashing use id
 * alone.
 */
package com.torrinia.safe.manager.objects

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import com.torrinia.safe.manager.objects.enum_.SlopeCheckType
import org.json.JSONObject

class SlopeCheck: NetworkObject, Parcelable {

    companion object : NetworkInit<SlopeCheck> {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SlopeCheck> {
            override fun createFromParcel(parcel: Parcel): SlopeCheck {
                return SlopeCheck(parcel)
            }

            override fun newArray(size: Int): Array<SlopeCheck?> {
                return arrayOfNulls(size)
            }
        }

        override fun networkConstructor(json: JSONObject): SlopeCheck {
            return SlopeCheck(json)
        }
    }

    var id: Int
    lateinit var question: String
    var description: String?
    lateinit var type: SlopeCheckType
    /**
     * Stays true when the JSON has no boolean "required".
     */
    var required = true
    var options: List<SlopeCheckOptions> = emptyList()

    constructor(
            id: Int,
            question: String,
            description: String?,
            type: SlopeCheckType,
            required: Boolean,
            options: List<SlopeCheckOptions>
    ) {
        this.id = id
        this.question = question
        this.description = description
        this.type = type
        this.required = required
        this.options = options
    }

    constructor(json: JSONObject) {
        id = json.getInt("id")
        question = json.getString("question")
        // Only a JSON string is kept, so JSONObject.NULL or a number gives null.
        description = json.opt("description").takeIf { it is String } as? String
        type = SlopeCheckType.fromString(json.getString("type"))
        // A non-boolean value such as "yes", or a missing key, falls back to true.
        required = json.opt("required").takeIf { it is Boolean } as? Boolean ?: true
        // getJSONArray throws when "options" is missing or is not an array, and getJSONObject
        // throws on any element that is not an object; an empty array gives emptyList.
        options = json.getJSONArray("options").takeIf {  it.length() > 0 }?.let { options ->
            buildList {
                for (i in 0 until options.length()) {
                    val option = options.getJSONObject(i)
                    add(SlopeCheckOptions(option))
                }
            }
        } ?: emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        question = parcel.readString()!!
        description = parcel.readString()
        type = SlopeCheckType.fromString(parcel.readString()!!)
        // Decodes the 1 or 0 byte written for required.
        required = parcel.readByte().toInt() != 0
        // API 33 and later use the typed overload, and older releases use the deprecated untyped
        // one; the resulting array is cast to a list.
        options = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelableArray(SlopeCheckOptions::class.java.classLoader, SlopeCheckOptions::class.java)
        } else {
            @Suppress("DEPRECATION")
            parcel.readParcelableArray(SlopeCheckOptions::class.java.classLoader)
        })?.toList() as List<SlopeCheckOptions>? ?:  emptyList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as SlopeCheck
        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(question)
        parcel.writeString(description)
        parcel.writeString(type.value)
        parcel.writeByte(if (required) 1 else 0)
        // Written as a Parcelable array, which the Parcel constructor reads back with
        // readParcelableArray.
        parcel.writeParcelableArray(options.toTypedArray(), 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
