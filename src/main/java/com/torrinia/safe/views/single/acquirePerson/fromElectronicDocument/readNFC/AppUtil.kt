/*
 * Helpers for the NFC reading screens: Base64 conversion without line breaks, word-by-word title
 * casing in the default locale, and a localized label for a document gender.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC

import android.content.Context
import android.util.Base64
import com.torrinia.safe.R
import net.sf.scuba.data.Gender
import java.util.Locale

// No line breaks in the output
fun ByteArray.base64(): String = Base64.encodeToString(this, Base64.NO_WRAP)
/**
 * Turns Base64 text back into bytes, using the same no-wrap flag.
 */
fun String.decodeBase64(): ByteArray = Base64.decode(this, Base64.NO_WRAP)

fun String.title(): String {
    val locale = Locale.getDefault()

    // Splits on single spaces only, so empty words are kept: "JOHN  DOE" becomes "John  Doe".
    return split(" ").joinToString(" ") { str ->
        str.lowercase(locale).replaceFirstChar {
            if (it.isLowerCase()) it.titlecase(locale) else it.toString()
        }
    }
}

fun Gender.toPrintableString(ctx: Context): String {
    return when (this) {
        Gender.MALE -> ctx.getString(R.string.gender_male)
        Gender.FEMALE -> ctx.getString(R.string.gender_female)
        Gender.UNSPECIFIED,
        Gender.UNKNOWN
        -> ctx.getString(R.string.gender_unkown)
    }
}
