package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC

import net.sf.scuba.data.Gender
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.MRZInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * What the chip of an identity document tells about its holder: DG1 (the MRZ) always, DG11
 * (additional personal details) when the chip gave it. DG11's full date of birth, places and
 * personal number (the fiscal code on Italian cards) win over the MRZ's shorter fields.
 */
class ElectronicDocument(mrzInfo: MRZInfo, dg11File: DG11File?) {
    val firstName: String
    val lastName: String
    val dateOfBirth: Date
    val gender: Gender = mrzInfo.gender
    /**
     * Fillers are dropped from the codes, e.g. "D<<" becomes "D".
     */
    val nationality: String = mrzInfo.nationality.replace("<", "")
    val issuingState: String = mrzInfo.issuingState.replace("<", "")
    val documentType: String = mrzInfo.documentCode.replace("<", "")
    val documentNumber: String = mrzInfo.documentNumber.replace("<", "")
    val personalNumber: String?
    val cityOfBirth: String?
    val provinceOfBirth: String?
    val residenceStreet: String?
    val residenceCivicNumber: String?
    val residenceCity: String?
    val residenceProvince: String?

    init {
        // DG11's name is "PRIMARY<<SECONDARY"; the MRZ may be cut to its length limit.
        val names = dg11File?.nameOfHolder?.split("<<")?.takeIf { it.size == 2 }
        lastName = (names?.get(0) ?: mrzInfo.primaryIdentifier).fillersToSpaces()
        firstName = (names?.get(1) ?: mrzInfo.secondaryIdentifier).fillersToSpaces()
        // A DG11 date that is not a valid yyyyMMdd date gives null here, so the MRZ date is used
        // instead.
        dateOfBirth = dg11File?.fullDateOfBirth?.let { parseFullDate(it) } ?: parseMrzDate(mrzInfo.dateOfBirth)
        // A personal number that is only fillers counts as absent, so the MRZ's personal number is
        // tried next, and then null.
        personalNumber = dg11File?.personalNumber?.fillersToSpaces()?.ifEmpty { null }
            ?: mrzInfo.personalNumber?.fillersToSpaces()?.ifEmpty { null }
        // Place of birth: city, then province.
        val place = dg11File?.placeOfBirth?.map { it.fillersToSpaces() }.orEmpty()
        cityOfBirth = place.getOrNull(0)
        provinceOfBirth = place.getOrNull(1)
        // Permanent address: "street civic number", city, province.
        val address = dg11File?.permanentAddress?.map { it.fillersToSpaces() }.orEmpty()
        val street = address.getOrNull(0)
        // The civic number is the last word of the street if it holds a digit. "VIA ROMA 12A"
        // gives street "VIA ROMA" and civic "12A"; "VIA ROMA" has no civic.
        val civic = street?.split(" ")?.lastOrNull()?.takeIf { token -> token.any { it.isDigit() } }
        residenceStreet = if (civic != null) street.removeSuffix(civic).trim() else street
        residenceCivicNumber = civic
        residenceCity = address.getOrNull(1)
        residenceProvince = address.getOrNull(2)
    }

    /**
     * Fillers become single spaces, trimmed: "ROSSI<<MARIO<" becomes "ROSSI MARIO".
     */
    private fun String.fillersToSpaces() = replace("<", " ").trim().replace(Regex(" +"), " ")

    companion object {
        private fun parseFullDate(text: String): Date? =
            try { SimpleDateFormat("yyyyMMdd", Locale.US).apply { isLenient = false }.parse(text.trim()) } catch (e: Exception) { null }

        /** YYMMDD: a year after the current one belongs to the previous century. */
        fun parseMrzDate(text: String): Date {
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            var year = 2000 + text.substring(0, 2).toInt()
            // For example, "850307" first gives 2085. That is later than the current year, so it
            // becomes 1985.
            if (year > currentYear) year -= 100
            return Calendar.getInstance().apply {
                // Clearing first sets the time to midnight, with no leftover milliseconds. The
                // month is made 0-based for Calendar.
                clear()
                set(year, text.substring(2, 4).toInt() - 1, text.substring(4, 6).toInt())
            }.time
        }
    }
}
