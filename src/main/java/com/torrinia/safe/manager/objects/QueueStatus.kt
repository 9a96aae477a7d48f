/*
 * Maps two-letter queue status codes to enum constants, and each constant to a drawable and a
 * string resource for display. fromString and optFromString turn a code into a constant, and
 * imageResource and textResource turn a constant into resources. Both unknown-system statuses
 * share one icon and one text.
 */
package com.torrinia.safe.manager.objects

import com.torrinia.safe.R

enum class QueueStatus(val value: String) {
    OpeningUnknown              ("OU"),
    Closed                      ("CL"),
    UnknownManagedSystem        ("UK"),
    UnknownUnmanagedSystem      ("SU"),
    Low                         ("LO"),
    Medium                      ("ME"),
    High                        ("HI");

    companion object {
        fun fromString(str: String): QueueStatus
        {
            // first throws NoSuchElementException when no constant has this code, such as "XX".
            // Matching is case-sensitive, so "lo" fails as well.
            return values().first { it.value == str }
        }

        fun optFromString(str: String?): QueueStatus?
        {
            // A null input fails at !! and an unknown code fails inside fromString. Both
            // exceptions are caught and give null instead.
            return try { fromString(str!!) } catch (e: Exception) { null }
        }
    }

    fun imageResource() : Int
    {
        // The when expression must cover every constant, so adding a status forces a new branch
        // here and in textResource.
        return when(this) {
            Low                     -> R.drawable.queue_low
            Medium                  -> R.drawable.queue_medium
            High                    -> R.drawable.queue_high
            Closed                  -> R.drawable.no_entry
            OpeningUnknown          -> R.drawable.opening_unknown
            UnknownManagedSystem    -> R.drawable.queue_unknown
            UnknownUnmanagedSystem  -> R.drawable.queue_unknown
        }
    }

    fun textResource() : Int
    {
        return when (this) {
            Low                     -> R.string.marker_waiting_time_low
            Medium                  -> R.string.marker_waiting_time_medium
            High                    -> R.string.marker_waiting_time_high
            Closed                  -> R.string.marker_closed
            OpeningUnknown          -> R.string.marker_opening_unknown
            UnknownManagedSystem    -> R.string.marker_no_waiting_time
            UnknownUnmanagedSystem  -> R.string.marker_no_waiting_time
        }
    }
}
