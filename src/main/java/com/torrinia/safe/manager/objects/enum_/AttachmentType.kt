/*
 * Maps single-letter string codes to attachment kinds.
 */
package com.torrinia.safe.manager.objects.enum_

enum class AttachmentType(val value: String) {
    Photo("P"),
    Skipass("S"),
    Audio("A"),
    File("F");

    companion object {
        /**
         * The match is exact and case-sensitive, and an unknown code throws
         * NoSuchElementException.
         */
        fun fromString(str: String): AttachmentType {
            return AttachmentType.values().first { it.value == str}
        }
    }
}
