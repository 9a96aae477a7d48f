/*
 * Draws a polygon on a Mapbox map and fits the camera around it; the polygon comes in as a LatLng
 * array under IN_GEOMETRY. onCreate reads the array, using BundleCompat from API 33, and finishes
 * at once if it is missing or empty. Otherwise it creates the MapView and waits asynchronously for
 * the map and then its style. Once the style is loaded, the points become one GeoJSON source
 * feeding a dashed outline layer and a translucent fill layer, both inserted below
 * "settlement-label". boundsFromLatLngList gives the box the camera is moved to, and the lifecycle
 * overrides forward each activity event to the MapView.
 */
package com.torrinia.safe.views.slopes

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import androidx.core.os.BundleCompat
import com.google.android.gms.maps.model.LatLng
import com.mapbox.geojson.Point
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.layers.FillLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivitySlopeMapBinding
import com.torrinia.safe.utils.ViewBindingActivity

class SlopeMapActivity : ViewBindingActivity<ActivitySlopeMapBinding>(
    bindingInflater = ActivitySlopeMapBinding::inflate
) {

    companion object {
        const val IN_GEOMETRY = "IN_GEOMETRY"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        title = getString(R.string.map)

        // Null when the intent has no extras; the isNullOrEmpty check below then finishes the
        // activity.
        val geometry = if (intent.extras != null) {
            val obj = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelableArray(
                    /* bundle = */ intent.extras!!,
                    /* key = */ IN_GEOMETRY,
                    /* clazz = */ LatLng::class.java
                )
            } else {
                intent.extras!!.getParcelableArray(IN_GEOMETRY)
            }

            // The safe cast turns an array that cannot be cast into null rather than throwing.
            obj?.toList() as? List<LatLng>
        } else null
        if (geometry.isNullOrEmpty()) {
            finish()
        } else {
            with(binding) {
                mapView.apply {
                    // The MapView must receive onCreate with the saved state before getMapAsync,
                    // and only on this branch is it created.
                    onCreate(savedInstanceState)
                    getMapAsync { map ->
                        try {
                            // The lambda runs only after the style has loaded, so sources and
                            // layers are added to a ready style.
                            map.setStyle(Style.Builder().fromUri("https://tiles.example/styles/klokantech-slope/style.json?key=YOUR_API_KEY")) { style ->
                                val fillColor = "#FFD700"
                                val strokeColor = "#000000"
                                var strokeWidth = 3f
                                // Mapbox measures dash lengths in line widths, so this is 5 widths
                                // drawn and 1 width of gap.
                                val dashSeq = arrayOf(5f, 1f)
                                // Point.fromLngLat takes longitude first, the reverse of LatLng.
                                // The single inner list makes one outer ring with no holes.
                                val connected = listOf(geometry.map { Point.fromLngLat(it.longitude, it.latitude) })
                                val polygon = Polygon.fromLngLats(connected)
                                // Both layers below read this one source through the id
                                // "source-id"; layer ids must also be unique in the style.
                                style.addSource(GeoJsonSource("source-id", polygon))
                                // Inserting below "settlement-label" keeps that style layer and
                                // the layers above it drawn over the outline.
                                style.addLayerBelow( LineLayer("layer-id", "source-id").withProperties(
                                    /* outline color */
                                    PropertyFactory.lineColor(Color.parseColor(strokeColor)),
                                    /* outline width */
                                    PropertyFactory.lineWidth(strokeWidth),
                                    /* dash */
                                    PropertyFactory.lineDasharray(dashSeq),
                                ), "settlement-label")
                                style.addLayerBelow(FillLayer("layer-id2", "source-id").withProperties(
                                    /* fill color */
                                    PropertyFactory.fillColor(Color.parseColor(fillColor)),
                                    /* opacity */
                                    PropertyFactory.fillOpacity(0.3f)
                                ), "settlement-label")
                                // The bounds are padded by 50 on each side. The list passed in is
                                // a fresh copy, so the helper's removal does not change geometry.
                                map.moveCamera(
                                    CameraUpdateFactory.newLatLngBounds(
                                        boundsFromLatLngList(ArrayList(geometry)),  // Bounds
                                        50
                                    )
                                )
                            }
                        } catch (ex: Exception) {
                            // Any exception while building the style contents is only printed,
                            // leaving the map without the polygon.
                            ex.printStackTrace()
                        }

                    }
                }
            }
        }

        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation(this@SlopeMapActivity)
        }

    }

    /**
     * Scans for the minimum and maximum latitude and longitude. For (46.1, 11.2), (46.3, 11.0) and
     * (46.2, 11.4) it gives north 46.3, south 46.1, east 11.4 and west 11.0. first() throws on an
     * empty list, and the caller only reaches here when geometry is non-empty.
     */
    private fun boundsFromLatLngList(latLngList: ArrayList<LatLng>): LatLngBounds {
        var south: Double
        var north: Double
        var west: Double
        var east: Double
        val firstLatLng = latLngList.first()
        // The first point has already seeded all four edges, so it is dropped from the scan. This
        // mutates the list passed in.
        latLngList.removeAt(0)
        south = firstLatLng.latitude
        north = firstLatLng.latitude
        west = firstLatLng.longitude
        east = firstLatLng.longitude

        for (latLng in latLngList) {
            if (latLng.latitude > north) {
                north = latLng.latitude
            }
            if (latLng.latitude < south) {
                south = latLng.latitude
            }
            if (latLng.longitude > east) {
                east = latLng.longitude
            }
            if (latLng.longitude < west) {
                west = latLng.longitude
            }
        }
        // LatLngBounds.from expects the order north, east, south, west.
        return LatLngBounds.from(north, east, south, west)
    }

    /**
     * The MapView lifecycle calls mirror the activity's: started and resumed before super, paused
     * and stopped after super, and destroyed before super.
     */
    override fun onStart() {
        binding.mapView.onStart()
        super.onStart()
    }

    override fun onResume() {
        binding.mapView.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        binding.mapView.onStop()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    /**
     * The home arrow goes through the dispatcher, so it runs the same callback as back: finish,
     * then closeAnimation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            true
        } else super.onOptionsItemSelected(item)
    }
}
