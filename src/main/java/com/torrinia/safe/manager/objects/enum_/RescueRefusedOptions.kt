/*
 * Holds rescue-refusal choices, each with a local integer code, a server-side string and a display
 * string resource id.
 */
package com.torrinia.safe.manager.objects.enum_

import com.torrinia.safe.R

enum class RescueRefusedOptions(val value: Int, val serverValue: String) {
    No(0, "no"),
    RescueAndTransportRefused(1, "rescue_and_transport_refused"),
    TransportRefused(2, "transport_refused"),
    RescueRefused(3, "rescue_refused");

    val printableValue: Int get() {
        return when (this) {
            No -> R.string.not_rescue_refused
            RescueAndTransportRefused -> R.string.rescue_and_transport_refused
            TransportRefused ->  R.string.only_transport_refused
            RescueRefused ->  R.string.only_rescue_refused
        }
    }

    companion object {
        /**
         * Only the integer code is matched here and serverValue is not consulted, so an unmatched
         * code throws NoSuchElementException.
         */
        fun fromInt(integer: Int): RescueRefusedOptions {
            return values().first { it.value == integer }
        }

        /**
         * Returns null for a null argument or an unknown code; for example, fromOptInt(4) gives
         * null.
         */
        fun fromOptInt(integer: Int?): RescueRefusedOptions? {
            return values().firstOrNull { it.value == integer }
        }
    }
}
