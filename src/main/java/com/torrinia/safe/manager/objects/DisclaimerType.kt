/*
 * Maps disclaimer type strings to enum constants, with a throwing lookup and a null-returning
 * variant.
 */
package com.torrinia.safe.manager.objects

enum class DisclaimerType(val value: String) {
    PrivacyPolicy("privacy_disclaimer"), TermOfService("term_of_service");


    companion object {
        fun fromString(str: String): DisclaimerType {
            return enumValues<DisclaimerType>().first { it.value == str }
        }
        fun optFromString(str: String?): DisclaimerType? {
            return try {
                // A null input fails at `!!`, and an unmatched string makes `first` throw; both
                // cases return null.
                fromString(str!!)
            } catch (e: Exception) {
                null
            }
        }
    }

}
