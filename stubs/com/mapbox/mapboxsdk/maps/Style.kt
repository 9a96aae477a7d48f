// Style: a stand-in for the map library's style (MapLibre / Mapbox GL, package
// com.mapbox.mapboxsdk); nothing is fetched or drawn. It keeps the images, sources and layers it
// is handed, in public read-only lists, for the app's code and for tests.
package com.mapbox.mapboxsdk.maps

import android.graphics.drawable.Drawable
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.sources.Source

class Style internal constructor(val uri: String?) {

    fun interface OnStyleLoaded {
        fun onStyleLoaded(style: Style)
    }

    class Builder {
        var uri: String? = null
            private set

        fun fromUri(uri: String): Builder {
            this.uri = uri
            return this
        }
    }

    private val imageMap = LinkedHashMap<String, Drawable>()
    private val sourceList = ArrayList<Source>()
    private val layerList = ArrayList<Layer>()
    private val belowMap = HashMap<String, String>()

    val images: Map<String, Drawable> get() = imageMap
    val sources: List<Source> get() = sourceList
    val layers: List<Layer> get() = layerList

    fun addImage(name: String, image: Drawable) {
        imageMap[name] = image
    }

    fun addSource(source: Source) {
        // Here a repeated source id is kept, where the library throws.
        sourceList.add(source)
    }

    fun addLayerBelow(layer: Layer, below: String) {
        layerList.add(layer)
        belowMap[layer.id] = below
    }

    /** The layer id `layerId` was put below, if any. */
    fun layerBelow(layerId: String): String? = belowMap[layerId]
}
