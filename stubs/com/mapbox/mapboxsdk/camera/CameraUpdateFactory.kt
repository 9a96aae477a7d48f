// CameraUpdateFactory and CameraUpdate: a stand-in for the map library's camera moves
// (MapLibre / Mapbox GL, package com.mapbox.mapboxsdk). A CameraUpdate only holds what it was
// made from; the stand-in MapboxMap keeps it.
package com.mapbox.mapboxsdk.camera

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

class CameraUpdate internal constructor(
    val target: LatLng? = null,
    val zoom: Double? = null,
    val bounds: LatLngBounds? = null,
    val padding: Int = 0
)

object CameraUpdateFactory {
    @JvmStatic
    fun newLatLng(latLng: LatLng) = CameraUpdate(target = latLng)

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Double) = CameraUpdate(target = latLng, zoom = zoom)

    @JvmStatic
    fun zoomTo(zoom: Double) = CameraUpdate(zoom = zoom)

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate(bounds = bounds, padding = padding)
}
