// SymbolManager, SymbolOptions, Symbol and OnSymbolClickListener: a stand-in for the map
// library's annotation plugin (MapLibre / Mapbox GL, package com.mapbox.mapboxsdk.plugins.annotation).
// The manager keeps the symbols it makes in a public read-only list and registers itself on its
// MapView; nothing is drawn. No touch reaches a symbol here: performClick(symbol) does what a tap
// on it does, calling the click listeners.
package com.mapbox.mapboxsdk.plugins.annotation

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style

class Symbol internal constructor(
    val id: Long,
    val latLng: LatLng?,
    val iconImage: String?,
    val iconSize: Float?
)

class SymbolOptions {
    var latLng: LatLng? = null
        private set
    var iconImage: String? = null
        private set
    var iconSize: Float? = null
        private set

    fun withLatLng(latLng: LatLng): SymbolOptions {
        this.latLng = latLng
        return this
    }

    fun withIconImage(iconImage: String): SymbolOptions {
        this.iconImage = iconImage
        return this
    }

    fun withIconSize(iconSize: Float): SymbolOptions {
        this.iconSize = iconSize
        return this
    }
}

/** Told of a tap on a symbol; true when it handled the tap. */
fun interface OnSymbolClickListener {
    fun onAnnotationClick(symbol: Symbol): Boolean
}

class SymbolManager(mapView: MapView, val map: MapboxMap, val style: Style) {

    var iconAllowOverlap: Boolean? = null
    var iconTranslate: Array<Float>? = null
    var iconRotationAlignment: String? = null

    private val symbolList = ArrayList<Symbol>()
    private val listeners = ArrayList<OnSymbolClickListener>()
    private var nextId = 0L

    /** The symbols on the map now, oldest first. */
    val symbols: List<Symbol> get() = symbolList

    init {
        mapView.add(this)
    }

    fun create(options: SymbolOptions): Symbol {
        // A symbol without latLng is made here, while the plugin's create throws when the options
        // carry no geometry.
        val symbol = Symbol(nextId++, options.latLng, options.iconImage, options.iconSize)
        symbolList.add(symbol)
        return symbol
    }

    fun delete(symbol: Symbol) {
        symbolList.remove(symbol)
    }

    fun deleteAll() {
        symbolList.clear()
    }

    fun addClickListener(listener: OnSymbolClickListener) {
        listeners.add(listener)
    }

    /** What a tap on `symbol` does: the listeners are told until one handles it. */
    fun performClick(symbol: Symbol): Boolean = listeners.any { it.onAnnotationClick(symbol) }
}
