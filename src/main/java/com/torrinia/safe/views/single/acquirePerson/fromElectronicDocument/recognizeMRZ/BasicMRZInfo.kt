/*
 * Holds a document number, a birth date and an expiry date as strings and carries them through an
 * Android Parcel. Dates given as Date objects are turned into six-digit yyMMdd text, while strings
 * from MRZInfoOCR are kept as they are.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class BasicMRZInfo : Parcelable {
    var documentNumber: String

    var dateOfBirth: String

    var dateOfExpiry: String

    private val read = SimpleDateFormat("yyMMdd", Locale.US)

    /**
     * Reads the fields in the same order writeToParcel writes them, and a null string fails here
     * with an exception.
     */
    constructor(parcel: Parcel) {
        documentNumber = parcel.readString()!!
        dateOfBirth = parcel.readString()!!
        dateOfExpiry = parcel.readString()!!
    }

    constructor(mrzOCR: MRZInfoOCR) {
        documentNumber = mrzOCR.documentNumber
        dateOfBirth = mrzOCR.dateOfBirth
        dateOfExpiry = mrzOCR.dateOfExpiry
    }

    constructor(documentNumber: String, dateOfBirth: Date, dateOfExpiry: Date) {
        this.documentNumber = documentNumber
        // Example: 5 March 1990 becomes 900305, because the two-digit year drops the century.
        this.dateOfBirth = read.format(dateOfBirth)
        this.dateOfExpiry = read.format(dateOfExpiry)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(documentNumber)
        parcel.writeString(dateOfBirth)
        parcel.writeString(dateOfExpiry)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BasicMRZInfo> {
        override fun createFromParcel(parcel: Parcel) = BasicMRZInfo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BasicMRZInfo?>(size)
    }
}
