/*
 * Models a ski slope that is built from a JSON object or rebuilt from a Parcel, and can be written
 * back to a Parcel. The JSON constructor reads required keys with get* calls, which throw
 * JSONException when a key is missing. It reads optional keys with opt* calls and casts, so absent
 * or wrongly typed values become null or empty lists. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them. Equality and hashing depend on id alone.
 */
package com.torrinia.safe.manager.objects

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import com.torrinia.safe.manager.objects.enum_.SlopeDifficulty
import com.torrinia.safe.manager.objects.enum_.SlopeTypology
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Slope : NetworkObject, Parcelable {

    /**
     * Network code builds slopes from JSON through networkConstructor, and Android rebuilds them
     * from a Parcel through CREATOR.
     */
    companion object : NetworkInit<Slope> {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Slope> {
            override fun createFromParcel(parcel: Parcel): Slope {
                return Slope(parcel)
            }

            override fun newArray(size: Int): Array<Slope?> {
                return arrayOfNulls(size)
            }
        }

        override fun networkConstructor(json: JSONObject): Slope {
            return Slope(json)
        }
    }

    var id: Int
    lateinit var name: String
    var difficulty: SlopeDifficulty?
    var typology: SlopeTypology?
    var lastStatus: SlopeOpeningStatus?
    var skiareaId: Int
    lateinit var skiareaName: String
    var skiareaZones: List<String> = emptyList()
    var code: String?
    var geometry: List<LatLng> = emptyList()

    constructor(json: JSONObject) {
        id = json.getInt("id")
        name = json.getString("name")
        difficulty = SlopeDifficulty.optFromString(json.optString("difficulty"))
        typology = SlopeTypology.optFromString(json.optString("typology"))

        // The status object is parsed with a reference to this slope's id
        lastStatus = json.optJSONObject("last_status")?.also {
            // put changes the caller's JSONObject in place, and it needs id to be assigned
            // already, so this step must stay after id is read.
            it.put("slope", id)
        }?.let {
            SlopeOpeningStatus(it)
        }
        skiareaId = json.getInt("skiarea_id")
        skiareaName = json.getString("skiarea_name")
        // Entries that are not strings are dropped, so ["A", 3, "B"] gives ["A", "B"].
        skiareaZones = json.optJSONArray("skiarea_zones")?.let {
            try {
                (0 until it.length()).mapNotNull { index -> it.opt(index) as? String }
            } catch (e: JSONException) {
                emptyList()
            }
        } ?: emptyList()
        code = json.opt("code") as? String

        // The points sit at coordinates[0][0], so {"coordinates": [[[[11.2, 46.5], [11.3,
        // 46.6]]]]} gives LatLng(46.5, 11.2) and LatLng(46.6, 11.3), and any missing level gives
        // an empty list.
        geometry = json.optJSONObject("geometry")?.optJSONArray("coordinates")?.opt(0)?.let { it as? JSONArray }?.let { coordinates ->
            coordinates.opt(0)?.let {  it as? JSONArray }?.let { coordinates ->
                try {
                    (0 until coordinates.length()).mapNotNull { index -> coordinates.opt(index) as? JSONArray }
                } catch (e: JSONException) {
                    // Only the collection step is inside the try, so a JSONException from
                    // getDouble on a point with fewer than two numbers leaves the constructor.
                    emptyList()
                }.map {
                    // Each point is stored as [longitude, latitude]
                    LatLng(it.getDouble(1), it.getDouble(0))
                }
            } 
        } ?: emptyList()
    }

    constructor(parcel: Parcel) {
        id = parcel.readInt()
        // Throws if a null name was written.
        name = parcel.readString()!!
        difficulty = SlopeDifficulty.optFromString(parcel.readString())
        typology = SlopeTypology.optFromString(parcel.readString())
        // Pairs with writeValue, which records the value's type so that null is restored as null.
        lastStatus = parcel.readValue(SlopeOpeningStatus::class.java.classLoader) as? SlopeOpeningStatus
        skiareaId = parcel.readInt()
        skiareaName = parcel.readString() ?: ""
        // readStringList fills the fresh list with the entries written by writeStringList.
        skiareaZones = ArrayList<String>().also { parcel.readStringList(it) }
        code = parcel.readString()
    }

    /**
     * Two slopes with the same id are equal even when their other fields differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as Slope
        return id == other.id
    }

    override fun hashCode(): Int {
        return id
    }

    /**
     * The field order here must match the Parcel constructor read for read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(difficulty?.value)
        parcel.writeString(typology?.value)
        parcel.writeValue(lastStatus)
        parcel.writeInt(skiareaId)
        parcel.writeString(skiareaName)
        parcel.writeStringList(skiareaZones)
        parcel.writeString(code)
    }

    override fun describeContents(): Int {
        return 0
    }
}
