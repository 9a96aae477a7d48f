/*
 * Maps difficulty strings to enum constants, with one lookup that throws and one that returns
 * null.
 */
package com.torrinia.safe.manager.objects.enum_

enum class SlopeDifficulty(val value: String) {
    Novice("novice"),
    Easy("easy"),
    Intermediate("intermediate"),
    Advanced("advanced");

    companion object {
        fun fromString(str: String): SlopeDifficulty {
            return values().first { it.value == str }
        }
        /**
         * Returns null when str is null or matches no value, for example "hard".
         */
        fun optFromString(str: String?): SlopeDifficulty? {
            return values().firstOrNull { it.value == str }
        }
    }
}
