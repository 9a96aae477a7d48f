/*
 * Maps the lowercase type strings found in data to lift kinds, and each kind to a drawable.
 * fromString throws NoSuchElementException on an unknown string, while optFromString returns null
 * for an unknown or null string.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.R
import java.util.NoSuchElementException

enum class AerialWayType(val value: String) {
    Gondola("gondola"),
    Chairlift("chairlift"),
    Skilift("skilift"),
    Funicular("funicular"),
    Carpet("carpet");

    companion object {
        @Throws(NoSuchElementException::class)
        fun fromString(str: String): AerialWayType = values().first { it.value == str }

        fun optFromString(str: String?): AerialWayType? = try {
            fromString(str!!)
        } catch (exception: Exception) {
            null
        }
    }

    fun imageResource(): Int {
        return when (this) {
            Carpet -> R.drawable.carpet
            Gondola -> R.drawable.gondola
            Skilift -> R.drawable.skilift
            Chairlift -> R.drawable.chairlift
            // Funicular has no drawable of its own here and shares the gondola one.
            Funicular -> R.drawable.gondola
        }
    }
}
