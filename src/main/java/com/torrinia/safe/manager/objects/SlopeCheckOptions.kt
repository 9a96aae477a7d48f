/*
 * Holds one answer option for a check, made of an integer id and a text value, built directly,
 * from JSON, or from a Parcel. The Parcel constructor reads id and then value, the same order
 * writeToParcel writes them.
 */
package com.torrinia.safe.manager.objects

import android.os.Parcel
import android.os.Parcelable
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class SlopeCheckOptions : NetworkObject, Parcelable {

    companion object : NetworkInit<CheckResult> {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SlopeCheckOptions> {
            override fun createFromParcel(parcel: Parcel): SlopeCheckOptions {
                return SlopeCheckOptions(parcel)
            }

            override fun newArray(size: Int): Array<SlopeCheckOptions?> {
                return arrayOfNulls(size)
            }
        }

        override fun networkConstructor(json: JSONObject): CheckResult {
            return CheckResult(json)
        }
    }

    var id: Int = 0
    lateinit var value: String

    constructor(id: Int, value: String) {
        this.id = id
        this.value = value
    }
    
    constructor(json: JSONObject) {
        id = json.getInt("id")
        // id is required and throws when missing, while value is optional and a missing key does
        // not throw.
        value = json.optString("value")
    }
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        // Throws if a null value was written.
        value = parcel.readString()!!

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as SlopeCheckOptions
        return id == other.id
    }

    override fun hashCode(): Int {
        return id * 31 + value.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
