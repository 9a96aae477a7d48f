/*
 * Maps integer mode codes to operator roles, and each role to a display string resource.
 */
package com.torrinia.safe.manager.objects.enum_

import com.torrinia.safe.R

enum class OperativeMode(val value: Int) {
    Unselected(0),
    Rescuer(1),
    /**
     * The codes are not contiguous, because 2 has no constant, so fromInt(2) throws
     * NoSuchElementException.
     */
    Amst(3),
    WhiteCross(4);

    fun getResourceText(): Int {
        return when (this) {
            Unselected -> R.string.empty
            Rescuer -> R.string.rescuer_uppercase
            Amst ->  R.string.instructor_uppercase
            WhiteCross ->  R.string.white_cross_uppercase
        }
    }

    companion object {
        fun fromInt(value: Int): OperativeMode {
            return values().first { it.value == value }
        }
    }
}
