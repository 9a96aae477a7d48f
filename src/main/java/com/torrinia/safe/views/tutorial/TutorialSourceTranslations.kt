/*
 * Holds one tutorial page's drawable ids, one per language, as a Parcelable so arrays of them fit
 * in an intent extra.
 */
package com.torrinia.safe.views.tutorial

import android.os.Parcel
import android.os.Parcelable

data class TutorialSourceTranslations(
    val en: Int,
    val it: Int,
    val de: Int,
    val fr: Int,
    val es: Int
) : Parcelable {

    /**
     * Reads the ints in the order writeToParcel writes them; changing either order alone swaps
     * languages.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(en)
        parcel.writeInt(it)
        parcel.writeInt(de)
        parcel.writeInt(fr)
        parcel.writeInt(es)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through the static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<TutorialSourceTranslations> {
        override fun createFromParcel(parcel: Parcel): TutorialSourceTranslations {
            return TutorialSourceTranslations(parcel)
        }

        override fun newArray(size: Int): Array<TutorialSourceTranslations?> {
            return arrayOfNulls(size)
        }
    }
}
