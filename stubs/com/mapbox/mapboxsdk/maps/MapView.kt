// MapView: a stand-in for the map library's view (MapLibre / Mapbox GL, package
// com.mapbox.mapboxsdk), whose native renderer can't run here. It draws nothing but its plain
// background, hands its one MapboxMap to getMapAsync at once on the calling (main) thread, and
// keeps the symbol managers made on it so a test can see what the app put on the map.
package com.mapbox.mapboxsdk.maps

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.widget.FrameLayout
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager

/** Called with the map once it is ready (here: at once). */
fun interface OnMapReadyCallback {
    fun onMapReady(mapboxMap: MapboxMap)
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /** The map this view shows. */
    val map = MapboxMap()

    private val managers = ArrayList<SymbolManager>()
    /** Every SymbolManager made on this view, oldest first. */
    val symbolManagers: List<SymbolManager> get() = managers

    /** The last lifecycle call the view got ("onCreate", "onStart", …, "onDestroy"). */
    var lifecycleState: String? = null
        private set

    internal fun add(manager: SymbolManager) {
        managers.add(manager)
    }

    fun getMapAsync(callback: OnMapReadyCallback) {
        callback.onMapReady(map)
    }

    /**
     * These only record the call. The library's MapView also drives its renderer here.
     */
    fun onCreate(savedInstanceState: Bundle?) { lifecycleState = "onCreate" }
    fun onStart() { lifecycleState = "onStart" }
    fun onResume() { lifecycleState = "onResume" }
    fun onPause() { lifecycleState = "onPause" }
    fun onStop() { lifecycleState = "onStop" }
    fun onDestroy() { lifecycleState = "onDestroy" }
    fun onLowMemory() {}
}
