/*
 * Maps slope-type strings to enum constants, with one lookup that throws and one that returns
 * null.
 */
package com.torrinia.safe.manager.objects.enum_

enum class SlopeTypology(val value: String) {
    Sled("sled"),
    Snowpark("snow_park"),
    Nordic("nordic"),
    Downhill("downhill"),
    /**
     * Its value is spelled "boardercross", which differs from the constant name, so lookups must
     * pass that exact text.
     */
    Bordercross("boardercross"),
    Backcountry("backcountry"),
    FamilyFun("family_fun"),
    Unmaintained("unmaintained"),
    FunArea("fun_area");

    companion object {
        fun fromString(str: String): SlopeTypology {
            return values().first { it.value == str }
        }

        /**
         * Null or unmatched input gives null instead of an exception.
         */
        fun optFromString(str: String?): SlopeTypology? {
            return SlopeTypology.values().firstOrNull { it.value == str }
        }
    }
}
