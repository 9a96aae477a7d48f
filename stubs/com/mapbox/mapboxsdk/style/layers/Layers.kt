// Layer, LineLayer, FillLayer, PropertyValue and PropertyFactory: a stand-in for the map
// library's style layers (MapLibre / Mapbox GL, package com.mapbox.mapboxsdk). A layer keeps
// its source and the properties it is given; nothing is drawn.
package com.mapbox.mapboxsdk.style.layers

/** A named style property, e.g. PropertyValue("line-color", Color.BLACK). */
class PropertyValue<T>(val name: String, val value: T)

abstract class Layer(val id: String, val sourceId: String) {
    private val props = ArrayList<PropertyValue<*>>()
    val properties: List<PropertyValue<*>> get() = props

    protected fun add(properties: Array<out PropertyValue<*>>) {
        props.addAll(properties)
    }
}

class LineLayer(id: String, sourceId: String) : Layer(id, sourceId) {
    fun withProperties(vararg properties: PropertyValue<*>): LineLayer {
        add(properties)
        return this
    }
}

class FillLayer(id: String, sourceId: String) : Layer(id, sourceId) {
    fun withProperties(vararg properties: PropertyValue<*>): FillLayer {
        add(properties)
        return this
    }
}

object PropertyFactory {
    /**
     * Colours stay Ints here; the library's lineColor and fillColor store them as rgba strings.
     */
    @JvmStatic
    fun lineColor(color: Int) = PropertyValue("line-color", color)

    @JvmStatic
    fun lineWidth(width: Float) = PropertyValue("line-width", width)

    @JvmStatic
    fun lineDasharray(dashes: Array<Float>) = PropertyValue("line-dasharray", dashes)

    @JvmStatic
    fun fillColor(color: Int) = PropertyValue("fill-color", color)

    @JvmStatic
    fun fillOpacity(opacity: Float) = PropertyValue("fill-opacity", opacity)
}
