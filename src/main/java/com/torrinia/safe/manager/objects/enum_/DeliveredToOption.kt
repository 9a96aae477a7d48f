/*
 * Maps delivery-destination strings to enum constants, and each constant to a string resource id
 * for display. Lookups compare the stored value exactly.
 */
package com.torrinia.safe.manager.objects.enum_

import com.torrinia.safe.R

enum class DeliveredToOption(val value: String) {
    Autonomously("autonomously"),
    Helicopter("helicopter"),
    Ambulance("ambulance");

    /**
     * This is recomputed on each read. Because the when is exhaustive, a new constant will not
     * compile until it gets a resource here.
     */
    val printableValue: Int get() {
        return when (this) {
            Autonomously -> R.string.deliveredto_option_autonomously
            Helicopter -> R.string.deliveredto_option_helicopter
            Ambulance -> R.string.deliveredto_option_ambulance
        }
    }


    companion object {
        fun fromString(str: String): DeliveredToOption {
            return values().first { it.value == str}
        }

        /**
         * Unlike fromString, which throws NoSuchElementException, this returns null when the
         * argument is null or matches no value.
         */
        fun fromOptString(str: String?): DeliveredToOption? {
            return entries.firstOrNull { it.value == str }
        }
    }
}
