/*
 * Models a named list of checks, built from JSON or restored from a Parcel, holding SlopeCheck
 * items that are built or restored by SlopeCheck's own constructors. The Parcel constructor reads
 * id, name and the check array in the order writeToParcel writes them. Equality and hashing use id
 * alone.
 */
package com.torrinia.safe.manager.objects

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class SlopeCheckList: NetworkObject, Parcelable {

    companion object : NetworkInit<SlopeCheckList> {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SlopeCheckList> {
            override fun createFromParcel(parcel: Parcel): SlopeCheckList {
                return SlopeCheckList(parcel)
            }

            override fun newArray(size: Int): Array<SlopeCheckList?> {
                return arrayOfNulls(size)
            }
        }

        override fun networkConstructor(json: JSONObject): SlopeCheckList {
            return SlopeCheckList(json)
        }
    }

    var id: Int
    lateinit var name: String
    lateinit var checks: List<SlopeCheck>

    constructor(json: JSONObject) {
        id = json.getInt("id")
        name = json.getString("name")
        // getJSONArray throws when "checks" is missing, and each element must be a JSON object; an
        // empty array gives emptyList.
        checks = json.getJSONArray("checks").takeIf {  it.length() > 0 }?.let { checks ->
            buildList {
                for (i in 0 until checks.length()) {
                    val check = checks.getJSONObject(i)
                    add(SlopeCheck(check))
                }
            }
        } ?: emptyList()
    }

    @Suppress("UNCHECKED_CAST")
    constructor(parcel: Parcel) {
        id = parcel.readInt()
        name = parcel.readString()!!
        // Picks the typed overload on API 33 and later and the deprecated one below it, then casts
        // the array to a list, falling back to empty when the result is null.
        checks = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            parcel.readParcelableArray(SlopeCheck::class.java.classLoader, SlopeCheck::class.java)
        } else {
            @Suppress("DEPRECATION")
            parcel.readParcelableArray(SlopeCheck::class.java.classLoader)
        })?.toList() as List<SlopeCheck>? ?:  emptyList()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as SlopeCheckList
        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    /**
     * The checks go out as a Parcelable array, so each SlopeCheck writes its own fields in turn.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeParcelableArray(checks.toTypedArray(), 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
