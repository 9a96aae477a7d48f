/*
 * Models a disclaimer that can be built from a JSON object or restored from a Parcel, and written
 * back to one. The companion CREATOR acts as both the Parcelable.Creator and the NetworkInit
 * factory, and each path fills fields after the private no-argument constructor. Parcel reads must
 * follow writeToParcel's order exactly.
 */
package com.torrinia.safe.manager.objects

import android.os.Parcel
import android.os.Parcelable
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class Disclaimer private constructor() : NetworkObject, Parcelable {
    var id: Int = 0
    var description: String = ""
    var title: String = ""
    var language: String = ""
    var dateStartTs: Double = 0.0
    /**
     * Null when the JSON has no numeric end timestamp.
     */
    var dateEndTs: Double? = null

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // The `!!` throws if the parcel held null, though writeToParcel only writes these non-null
        // fields.
        description = parcel.readString()!!
        title = parcel.readString()!!
        language = parcel.readString()!!
        dateEndTs = parcel.readValue(Double::class.java.classLoader) as? Double
        dateStartTs = parcel.readDouble()
    }

    constructor(json: JSONObject) : this() {
        this.id = json.getInt("id")
        this.description = json.getString("description")
        this.title = json.getString("title")
        this.language = json.getString("language")
        this.dateStartTs = json.getDouble("date_start_ts")

        // Optional end date; whole-number timestamps are parsed as Integer/Long
        val dateEndOpt = json.opt("date_end_ts")
        // A whole number such as 1700 arrives as Integer and becomes 1700.0; a missing key or JSON
        // null is not a Number, so the result is null.
        this.dateEndTs = (dateEndOpt as? Number)?.toDouble()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(description)
        parcel.writeString(title)
        parcel.writeString(language)
        // writeValue keeps null intact, unlike writeDouble; the parcel constructor reads it back
        // with readValue at this same position.
        parcel.writeValue(dateEndTs)
        parcel.writeDouble(dateStartTs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : NetworkInit<Disclaimer>, Parcelable.Creator<Disclaimer> {
        override fun createFromParcel(parcel: Parcel) = Disclaimer(parcel)

        override fun networkConstructor(json: JSONObject) = Disclaimer(json)

        override fun newArray(size: Int) = arrayOfNulls<Disclaimer?>(size)
    }
}
