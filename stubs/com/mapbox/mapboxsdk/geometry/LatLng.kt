// LatLng and LatLngBounds: a stand-in for the map library's geometry classes (MapLibre /
// Mapbox GL, package com.mapbox.mapboxsdk), plain values.
package com.mapbox.mapboxsdk.geometry

/**
 * The library's LatLng throws on an out-of-range latitude; this stub does not.
 */
data class LatLng(var latitude: Double = 0.0, var longitude: Double = 0.0)

class LatLngBounds private constructor(
    val latitudeNorth: Double,
    val longitudeEast: Double,
    val latitudeSouth: Double,
    val longitudeWest: Double
) {
    companion object {
        /** Bounds from their north, east, south and west edges, in that order. */
        @JvmStatic
        fun from(latNorth: Double, lonEast: Double, latSouth: Double, lonWest: Double) =
            LatLngBounds(latNorth, lonEast, latSouth, lonWest)
    }
}
