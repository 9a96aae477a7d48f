/*
 * Formats an Android Location for display and picks a GPS signal drawable from its accuracy.
 * getPrintableCoordinate joins three localized lines built from the two degree-minute-second
 * helpers, which render the absolute value with whole seconds and take the hemisphere letter from
 * the sign.
 */
package com.torrinia.safe.utils

import android.content.Context
import android.location.Location

import com.torrinia.safe.R

import kotlin.math.abs

object LocationConverter {
    private fun latitudeAsDMS(latitude: Double) : String {
        val pattern = ":"
        // FORMAT_SECONDS gives "D:M:S.sss", e.g. 45.51255 → "45:30:45.18", which the next steps
        // turn into 45° 30' 45" N.
        var strLatitude = Location.convert(abs(latitude), Location.FORMAT_SECONDS)
        strLatitude = strLatitude.replaceFirst(pattern.toRegex(), "° ")
        strLatitude = strLatitude.replaceFirst(pattern.toRegex(), "' ")
        // Seconds are truncated, not rounded; the comma case covers locales where convert writes a
        // comma as the decimal separator.
        var pos = strLatitude.indexOf(".")
        if (pos != -1) {
            if (pos < strLatitude.length) {
                strLatitude = strLatitude.substring(0, pos)
            }
        }
        pos = strLatitude.indexOf(",")
        if (pos != -1) {
            if (pos < strLatitude.length) {
                strLatitude = strLatitude.substring(0, pos)
            }
        }
        strLatitude += "\""
        // Only values above zero get N, so exactly 0 is labelled S.
        strLatitude += " " + if (latitude > 0) "N" else "S"
        return strLatitude
    }

    private fun longitudeAsDMS(longitude: Double) : String {
        val pattern = ":"
        var strLongitude = Location.convert(abs(longitude), Location.FORMAT_SECONDS)
        strLongitude = strLongitude.replaceFirst(pattern.toRegex(), "° ")
        strLongitude = strLongitude.replaceFirst(pattern.toRegex(), "' ")
        var pos = strLongitude.indexOf(".")
        if (pos != -1) {
            if (pos < strLongitude.length) {
                strLongitude = strLongitude.substring(0, pos)
            }
        }
        pos = strLongitude.indexOf(",")
        if (pos != -1) {
            if (pos < strLongitude.length) {
                strLongitude = strLongitude.substring(0, pos)
            }
        }
        strLongitude += "\""
        // Only values above zero get E, so exactly 0 is labelled W.
        strLongitude += " " + if (longitude > 0) "E" else "W"
        return strLongitude
    }

    fun getPrintableCoordinate(context: Context, location: Location) : String {
        val latitude = latitudeAsDMS(location.latitude)
        val longitude = longitudeAsDMS(location.longitude)
        // Altitude is truncated toward zero to whole metres, and the unit suffix is not localized.
        return  "${context.getString(R.string.map_latitude)}: $latitude\n" +
                "${context.getString(R.string.map_longitude)}: $longitude\n" +
                "${context.getString(R.string.map_altitude)}: ${(location.altitude).toInt()} m s.l.m."
    }

    /**
     * Location.accuracy is 0 when the location carries no accuracy, which selects the no-signal
     * image.
     */
    fun getSignalImageResource(location: Location) : Int {
        return signalImageResource(location.accuracy)
    }

    /**
     * A larger accuracy radius gives fewer bars, e.g. 5 → gps5, 45 → gps3, 100 or more → gps1;
     * negative values and NaN match no range and also fall to gps1.
     */
    private fun signalImageResource(accuracy: Float) : Int {
        return when {
            accuracy == 0f -> {
                R.drawable.gpsnosignal
            }
            accuracy > 0f && accuracy < 10f -> {
                R.drawable.gps5
            }
            accuracy >= 10f && accuracy < 30f -> {
                R.drawable.gps4
            }
            accuracy >= 30f && accuracy < 60f -> {
                R.drawable.gps3
            }
            accuracy >= 60f && accuracy < 100f -> {
                R.drawable.gps2
            }
            else -> {
                R.drawable.gps1
            }
        }
    }
}
