/*
 * Maps slope-check kind strings to enum constants by exact match.
 */
package com.torrinia.safe.manager.objects.enum_

enum class SlopeCheckType(val value: String) {
    Bool("bool"),
    Integer("integer"),
    Choice("choice"),
    Text("text"),
    MultiChoice("multi_choice"),
    SimpleBool("simple_bool"),
    ;

    companion object {
        fun fromString(str: String): SlopeCheckType {
            // An unknown string throws NoSuchElementException, and this enum offers no
            // null-returning lookup.
            return entries.first { it.value == str }
        }
    }
}
