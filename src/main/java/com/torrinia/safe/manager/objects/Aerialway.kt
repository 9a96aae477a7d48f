/*
 * Builds a lift record from one JSON object; the companion implements NetworkInit so that generic
 * network code can create instances from JSON. Required fields are read with get* calls and throw
 * JSONException when absent. Optional fields use opt with a safe cast, so a missing or differently
 * typed value becomes null. The icon name is derived from the queue status, and equality and
 * hashing use the id alone, so two records with the same id match even when their queue data
 * differs.
 */
package com.torrinia.safe.manager.objects

import android.location.Location
import com.torrinia.safe.manager.library.network.NetworkInit
import com.torrinia.safe.manager.library.network.NetworkObject
import org.json.JSONObject

class Aerialway private constructor(
    val id: Int,
    var name: String,
    val startPoint: Location,
    val queueStatus: QueueStatus,
    val skiareaId: Int?,
    val skiareaName: String,
    val typology: AerialWayType?,
    val queue: Int?,
    val queueImageDatetime: String?,
    val altitudeDifference: Int?,
    val travelTime: String?,
    val managed: Boolean?,
    val queueNumberOfPersons: Int?
): NetworkObject {
    companion object: NetworkInit<Aerialway> {
        override fun networkConstructor(json: JSONObject): Aerialway = Aerialway(json)
    }
    constructor(json: JSONObject): this(
        id = json.getInt("id"),
        name = json.getString("name"),
        startPoint = Location("").apply {
            // Coordinates come longitude first: [11.9, 46.5] gives longitude 11.9 and latitude
            // 46.5. Each entry must be a decimal number for the Double cast to succeed.
            json.getJSONObject("start_point").getJSONArray("coordinates").let {
                latitude = it[1] as Double
                longitude = it[0] as Double
            }
        },
        queueStatus = QueueStatus.fromString(json.getString("queue_status")),
        skiareaId = json.getInt("skiarea_id"),
        skiareaName = json.getString("skiarea_name"),
        typology = AerialWayType.optFromString(json.opt("typology") as? String),
        queue = json.opt("queue") as? Int,
        queueImageDatetime = json.opt("queue_image_datetime") as? String,
        altitudeDifference = json.opt("altitude_difference") as? Int,
        travelTime = json.opt("travel_time") as? String,
        managed = json.opt("managed") as? Boolean,
        queueNumberOfPersons = json.opt("queue_number_of_persons") as? Int,
    )

    val icon: String
        get() = when(queueStatus) {
            QueueStatus.OpeningUnknown -> "opening_unknown"
            QueueStatus.Closed -> "no_entry"
            // Both unknown-system cases share the same icon.
            QueueStatus.UnknownManagedSystem -> "open_map"
            QueueStatus.UnknownUnmanagedSystem -> "open_map"
            QueueStatus.Low -> "queue_low"
            QueueStatus.Medium -> "queue_medium"
            QueueStatus.High -> "queue_high"
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Aerialway

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        // The id alone, as in equals.
        return id
    }
}
