// MapboxMap: a stand-in for the map library's map object (MapLibre / Mapbox GL, package
// com.mapbox.mapboxsdk); nothing is drawn. It keeps the style it is given (loaded at once) and
// the camera it is moved to, so the app's code runs and a test can read them.
package com.mapbox.mapboxsdk.maps

import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds

class MapboxMap internal constructor() {

    val uiSettings = UiSettings()

    /** The loaded style, or null before setStyle. */
    var style: Style? = null
        private set

    private val waiting = ArrayList<Style.OnStyleLoaded>()

    private val updates = ArrayList<CameraUpdate>()
    /** Every camera move, oldest first. */
    val cameraUpdates: List<CameraUpdate> get() = updates
    /** Where the camera looks: the last target, zoom and bounds it was moved to. */
    var cameraTarget: LatLng? = null
        private set
    var cameraZoom: Double? = null
        private set
    var cameraBounds: LatLngBounds? = null
        private set

    /** Loads the style at once and runs `onLoaded`, then whatever getStyle was waiting with. */
    @JvmOverloads
    fun setStyle(builder: Style.Builder, onLoaded: Style.OnStyleLoaded? = null) {
        // This loads at once on the calling thread, where the library's map fetches the style and
        // calls back later.
        val loaded = Style(builder.uri)
        style = loaded
        onLoaded?.onStyleLoaded(loaded)
        val pending = ArrayList(waiting)
        waiting.clear()
        pending.forEach { it.onStyleLoaded(loaded) }
    }

    /** Runs `callback` with the style, at once if loaded, else when setStyle loads one. */
    fun getStyle(callback: Style.OnStyleLoaded) {
        style?.let { callback.onStyleLoaded(it) } ?: waiting.add(callback)
    }

    fun moveCamera(update: CameraUpdate) {
        updates.add(update)
        update.target?.let { cameraTarget = it; cameraBounds = null }
        update.zoom?.let { cameraZoom = it }
        update.bounds?.let { cameraBounds = it }
    }
}

class UiSettings internal constructor() {
    var gesturesEnabled = true
        private set

    fun setAllGesturesEnabled(enabled: Boolean) {
        gesturesEnabled = enabled
    }
}
