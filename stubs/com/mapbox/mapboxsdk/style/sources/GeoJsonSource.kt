// Source and GeoJsonSource: a stand-in for the map library's data sources (MapLibre /
// Mapbox GL, package com.mapbox.mapboxsdk); a source only holds its id and geometry.
package com.mapbox.mapboxsdk.style.sources

import com.mapbox.geojson.Geometry

abstract class Source(val id: String)

class GeoJsonSource(id: String, val geometry: Geometry) : Source(id)
