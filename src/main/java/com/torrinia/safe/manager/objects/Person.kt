/*
 * Holds one person of an intervention in three forms that must stay in step. The first is the
 * PERSON row: the DBData constructor reads the same column names that valuesToUpdate writes. The
 * second is the parcel: the Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. The third is the sealed form produced by encrypt. The public constructors derive
 * the initials, the age and the dd/MM/yyyy date from the given names and date; the row and parcel
 * forms carry these values as they were saved. encrypt rewrites the plain fields in place, so
 * after it runs only the sealed text is stored and parcelled.
 */
package com.torrinia.safe.manager.objects

import android.os.Parcel
import android.os.Parcelable
import android.util.Base64
import com.goterl.lazysodium.LazySodiumAndroid
import com.goterl.lazysodium.SodiumAndroid
import com.goterl.lazysodium.interfaces.Box
import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.library.database.DatabaseFull
import com.torrinia.safe.manager.library.database.DatabaseInit
import com.torrinia.safe.manager.objects.enum_.DeliveredToOption
import com.torrinia.safe.manager.objects.enum_.RescueRefusedOptions
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.ElectronicDocument
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.title
import net.sf.scuba.data.Country
import net.sf.scuba.data.Gender
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * A person involved in an intervention, stored in PERSON. Dates of birth are dd/MM/yyyy text,
 * countries ISO 3166 alpha-3 codes. encrypt seals the identifying fields with the team's public
 * key before the person is stored and sent; initials, age, gender and the residence's city,
 * province and country stay readable for the lists.
 */
class Person : DatabaseFull, Parcelable {
    /**
     * Stays -1 until the person is read from a row; equals and hashCode use only this value.
     */
    var id: Int = -1
    /**
     * Every new person starts as Unsync; the row and the parcel carry it as its string value.
     */
    var status: SyncStatus = SyncStatus.Unsync
    var idOnServer: Int? = null
    var reportNumber: Int? = null
    /**
     * initialOf fills the initials in the public constructors, and encrypt never touches them, so
     * they stay readable.
     */
    var initialFirstName: String
    var initialLastName: String
    var firstName: String
    var lastName: String
    var dateOfBirth: String
    /**
     * Whole years at the moment of construction, from ageAt, and never recomputed; it is null only
     * when the row or parcel holds none.
     */
    var age: Int?
    var cityOfBirth: String?
    var provinceOfBirth: String?
    var nationality: String
    var residenceStreet: String?
    var residenceCivicNumber: String?
    var residenceCity: String?
    var residenceProvince: String?
    var country: String
    var fiscalCode: String?
    var gender: Gender
    var documentType: String?
    var documentNumber: String?
    var role: String?
    var rescueRefused: RescueRefusedOptions
    var deliveredTo: DeliveredToOption? = null
    var deliveryTime: Double? = null
    /**
     * Stays empty until encrypt records the key it sealed with; it is stored in PUBLIC_KEY and
     * parcelled with the rest.
     */
    var publicKeyUsed: ByteArray = ByteArray(0)

    /** City and province of birth, e.g. "Bormio SO". */
    val placeOfBirth: String?
        get() = listOfNotNull(cityOfBirth, provinceOfBirth).filter { it.isNotEmpty() }.joinToString(" ").ifEmpty { null }

    /**
     * Takes plain values and derives the stored forms: the date becomes dd/MM/yyyy text in the
     * default locale, and the age is counted against today. id, status and the delivery fields
     * keep their defaults.
     */
    constructor(
        firstName: String,
        lastName: String,
        dateOfBirth: Date,
        cityOfBirth: String?,
        provinceOfBirth: String?,
        countryOfBirth: String,
        residenceStreet: String?,
        residenceCivicNumber: String?,
        residenceCity: String?,
        residenceProvince: String?,
        country: String,
        fiscalCode: String?,
        gender: Gender,
        rescueRefused: RescueRefusedOptions,
        role: String?,
        nationality: String = "",
        documentType: String? = null,
        documentNumber: String? = null
    ) {
        this.firstName = firstName
        this.lastName = lastName
        // initialOf trims the name and upper-cases its first letter: " anna" gives "A", and an
        // empty name gives an empty initial.
        this.initialFirstName = initialOf(firstName)
        this.initialLastName = initialOf(lastName)
        this.dateOfBirth = dateFormat().format(dateOfBirth)
        this.age = ageAt(dateOfBirth, Date())
        // The country of birth has no column: a place of birth abroad is its city.
        this.cityOfBirth = cityOfBirth ?: countryOfBirth.ifEmpty { null }
        this.provinceOfBirth = provinceOfBirth
        this.residenceStreet = residenceStreet
        this.residenceCivicNumber = residenceCivicNumber
        this.residenceCity = residenceCity
        this.residenceProvince = residenceProvince
        this.country = country
        this.fiscalCode = fiscalCode
        this.gender = gender
        this.rescueRefused = rescueRefused
        this.role = role
        this.nationality = nationality
        this.documentType = documentType
        this.documentNumber = documentNumber
    }

    /** A person read from an identity document's chip; the residence is in the issuing state. */
    constructor(document: ElectronicDocument, role: String?, rescueRefused: RescueRefusedOptions) : this(
        firstName = document.firstName.title(),
        lastName = document.lastName.title(),
        dateOfBirth = document.dateOfBirth,
        cityOfBirth = document.cityOfBirth?.title(),
        provinceOfBirth = document.provinceOfBirth,
        countryOfBirth = "",
        residenceStreet = document.residenceStreet?.title(),
        residenceCivicNumber = document.residenceCivicNumber,
        residenceCity = document.residenceCity?.title(),
        residenceProvince = document.residenceProvince,
        country = Country.getInstance(document.issuingState).toAlpha3Code(),
        fiscalCode = document.personalNumber,
        gender = document.gender,
        rescueRefused = rescueRefused,
        role = role,
        nationality = Country.getInstance(document.nationality).toAlpha3Code(),
        documentType = document.documentType,
        documentNumber = document.documentNumber
    )

    /**
     * Reads the columns valuesToUpdate writes, plus ID. ID and STATUS go through getColumn; every
     * other column goes through opt. A missing name reads as empty text and a missing gender as
     * UNKNOWN. When fromOptInt gives null for RESCUE_REFUSED, the value is No. A row without
     * PUBLIC_KEY gives an empty array.
     */
    constructor(dbData: DBData) {
        id = dbData.getColumn("ID")
        status = SyncStatus.fromString(dbData.getColumn("STATUS"))
        idOnServer = dbData.opt("ID_ON_SERVER")
        reportNumber = dbData.opt("REPORT_NUMBER")
        initialFirstName = dbData.opt("INITIAL_FIRSTNAME", "")
        initialLastName = dbData.opt("INITIAL_LASTNAME", "")
        firstName = dbData.opt("FIRSTNAME", "")
        lastName = dbData.opt("LASTNAME", "")
        dateOfBirth = dbData.opt("BIRTHDATE", "")
        age = dbData.opt("AGE")
        cityOfBirth = dbData.opt("BIRTHPLACE")
        provinceOfBirth = dbData.opt("BIRTHPROVINCE")
        nationality = dbData.opt("NATIONALITY", "")
        residenceStreet = dbData.opt("STREET")
        residenceCivicNumber = dbData.opt("CIVICNUMBER")
        residenceCity = dbData.opt("CITY")
        residenceProvince = dbData.opt("PROVINCE")
        country = dbData.opt("STATE", "")
        fiscalCode = dbData.opt("FISCALCODE")
        gender = Gender.getInstance(dbData.opt("GENDER", Gender.UNKNOWN.toInt()))
        documentType = dbData.opt("DOCUMENT_TYPE")
        documentNumber = dbData.opt("DOCUMENT_NUMBER")
        role = dbData.opt("ROLE")
        rescueRefused = RescueRefusedOptions.fromOptInt(dbData.opt("RESCUE_REFUSED")) ?: RescueRefusedOptions.No
        deliveredTo = DeliveredToOption.fromOptString(dbData.opt("DELIVERED_TO"))
        deliveryTime = dbData.opt("DELIVERY_TIME")
        publicKeyUsed = dbData.opt("PUBLIC_KEY", ByteArray(0))
    }

    /**
     * Seals each identifying field with publicKey (a 32-byte box key) as a libsodium sealed box,
     * in base64; the place of birth is sealed as one value, which the server gets as the
     * birthplace. Throws when the key or the sealing fails, and then leaves the person unchanged.
     */
    fun encrypt(publicKey: ByteArray) {
        // A key of the wrong length fails here with IllegalArgumentException, before any field is
        // sealed.
        require(publicKey.size == Box.PUBLICKEYBYTES) { "A public key has 32 bytes, not ${publicKey.size}" }
        val sodium = LazySodiumAndroid(SodiumAndroid())
        fun seal(text: String): String {
            val message = text.toByteArray()
            // Kotlin's toByteArray encodes as UTF-8, and a sealed box is the message plus
            // Box.SEALBYTES of overhead. For example, a 10-byte name needs a buffer of 10 +
            // SEALBYTES bytes.
            val sealed = ByteArray(message.size + Box.SEALBYTES)
            // cryptoBoxSeal reports failure by returning false; the throw carries it out of
            // encrypt while no field has been assigned yet.
            if (!sodium.cryptoBoxSeal(sealed, message, message.size.toLong(), publicKey)) {
                throw IllegalStateException("Sealing failed")
            }
            // NO_WRAP keeps the base64 on one line, with no newlines inside the stored or sent
            // value.
            return Base64.encodeToString(sealed, Base64.NO_WRAP)
        }
        // Null and empty text are returned as they are, so an absent field stays absent rather
        // than becoming a sealed empty string.
        fun sealOpt(text: String?) = text?.takeIf { it.isNotEmpty() }?.let { seal(it) } ?: text
        // Every value is sealed into a local first and assigned only after the last one succeeds;
        // that is how a throw leaves all fields as they were. A second call would seal the base64
        // text again.
        val sealedFirstName = seal(firstName)
        val sealedLastName = seal(lastName)
        val sealedDateOfBirth = seal(dateOfBirth)
        // placeOfBirth joins city and province before sealing, so "Bormio SO" becomes a single
        // sealed value.
        val sealedCityOfBirth = sealOpt(placeOfBirth)
        val sealedStreet = sealOpt(residenceStreet)
        val sealedCivicNumber = sealOpt(residenceCivicNumber)
        val sealedFiscalCode = sealOpt(fiscalCode)
        val sealedDocumentNumber = sealOpt(documentNumber)
        firstName = sealedFirstName
        lastName = sealedLastName
        dateOfBirth = sealedDateOfBirth
        cityOfBirth = sealedCityOfBirth
        // The province is already inside the sealed birthplace; keeping it would leave it readable
        // beside it.
        provinceOfBirth = null
        residenceStreet = sealedStreet
        residenceCivicNumber = sealedCivicNumber
        fiscalCode = sealedFiscalCode
        documentNumber = sealedDocumentNumber
        publicKeyUsed = publicKey
    }

    /**
     * Only ID identifies the row, and it is kept out of the inserted and updated values.
     */
    override val primaryKey: DBData get() = DBData("ID" to id)

    /**
     * Insert and update write the same columns, so a column added to valuesToUpdate reaches both.
     */
    override val valuesToInsert: DBData get() = valuesToUpdate

    /**
     * Column names differ from property names: cityOfBirth is BIRTHPLACE, country is STATE, and
     * the residence fields drop their prefix. The DBData constructor must read the same names.
     * Enums are written as their value, and gender as gender.toInt().
     */
    override val valuesToUpdate: DBData
        get() = DBData(listOf(
            "STATUS" to status.value,
            "ID_ON_SERVER" to idOnServer,
            "REPORT_NUMBER" to reportNumber,
            "INITIAL_FIRSTNAME" to initialFirstName,
            "INITIAL_LASTNAME" to initialLastName,
            "FIRSTNAME" to firstName,
            "LASTNAME" to lastName,
            "BIRTHDATE" to dateOfBirth,
            "AGE" to age,
            "BIRTHPLACE" to cityOfBirth,
            "BIRTHPROVINCE" to provinceOfBirth,
            "NATIONALITY" to nationality,
            "STREET" to residenceStreet,
            "CIVICNUMBER" to residenceCivicNumber,
            "CITY" to residenceCity,
            "PROVINCE" to residenceProvince,
            "STATE" to country,
            "FISCALCODE" to fiscalCode,
            "GENDER" to gender.toInt(),
            "DOCUMENT_TYPE" to documentType,
            "DOCUMENT_NUMBER" to documentNumber,
            "ROLE" to role,
            "RESCUE_REFUSED" to rescueRefused.value,
            "DELIVERED_TO" to deliveredTo?.value,
            "DELIVERY_TIME" to deliveryTime,
            "PUBLIC_KEY" to publicKeyUsed
        ))

    /**
     * Two persons are equal when their ids match, whatever their other fields. Persons not yet
     * read from a row all have id -1, so they compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        return id == (other as Person).id
    }

    /**
     * Hashes only id, in line with equals.
     */
    override fun hashCode(): Int = id

    // *********************
    // Parcelable
    // *********************

    private constructor(parcel: Parcel) {
        // Reads exactly in writeToParcel's order; moving or adding a field on one side only shifts
        // every later read. readValue pairs with writeValue for the nullable numbers, and each !!
        // read matches a non-null field that writeToParcel writes.
        id = parcel.readInt()
        status = SyncStatus.fromString(parcel.readString()!!)
        idOnServer = parcel.readValue(Int::class.java.classLoader) as Int?
        reportNumber = parcel.readValue(Int::class.java.classLoader) as Int?
        initialFirstName = parcel.readString()!!
        initialLastName = parcel.readString()!!
        firstName = parcel.readString()!!
        lastName = parcel.readString()!!
        dateOfBirth = parcel.readString()!!
        age = parcel.readValue(Int::class.java.classLoader) as Int?
        cityOfBirth = parcel.readString()
        provinceOfBirth = parcel.readString()
        nationality = parcel.readString()!!
        residenceStreet = parcel.readString()
        residenceCivicNumber = parcel.readString()
        residenceCity = parcel.readString()
        residenceProvince = parcel.readString()
        country = parcel.readString()!!
        fiscalCode = parcel.readString()
        gender = Gender.getInstance(parcel.readInt())
        documentType = parcel.readString()
        documentNumber = parcel.readString()
        role = parcel.readString()
        // Unlike the row, the parcel always holds a value written from rescueRefused.value, so
        // fromInt is used with no default.
        rescueRefused = RescueRefusedOptions.fromInt(parcel.readInt())
        deliveredTo = DeliveredToOption.fromOptString(parcel.readString())
        deliveryTime = parcel.readValue(Double::class.java.classLoader) as Double?
        publicKeyUsed = parcel.createByteArray()!!
    }

    /**
     * Each write has a twin read at the same position in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(status.value)
        parcel.writeValue(idOnServer)
        parcel.writeValue(reportNumber)
        parcel.writeString(initialFirstName)
        parcel.writeString(initialLastName)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(dateOfBirth)
        parcel.writeValue(age)
        parcel.writeString(cityOfBirth)
        parcel.writeString(provinceOfBirth)
        parcel.writeString(nationality)
        parcel.writeString(residenceStreet)
        parcel.writeString(residenceCivicNumber)
        parcel.writeString(residenceCity)
        parcel.writeString(residenceProvince)
        parcel.writeString(country)
        parcel.writeString(fiscalCode)
        parcel.writeInt(gender.toInt())
        parcel.writeString(documentType)
        parcel.writeString(documentNumber)
        parcel.writeString(role)
        parcel.writeInt(rescueRefused.value)
        parcel.writeString(deliveredTo?.value)
        parcel.writeValue(deliveryTime)
        // writeByteArray writes the length before the bytes, and createByteArray reads it back, so
        // an empty key round-trips as an empty array.
        parcel.writeByteArray(publicKeyUsed)
    }

    override fun describeContents(): Int = 0

    /**
     * One companion serves two roles. It is the Parcelable creator under the name CREATOR that
     * Android looks up. It is also the DatabaseInit that names the PERSON table and builds persons
     * from its rows.
     */
    companion object CREATOR : Parcelable.Creator<Person>, DatabaseInit<Person> {
        override val tableName: String = "PERSON"
        /**
         * Selecting every column gives databaseConstructor all the columns it reads.
         */
        override val columnsName: List<String> = listOf("*")

        override fun databaseConstructor(dbData: DBData): Person = Person(dbData)

        override fun createFromParcel(parcel: Parcel): Person = Person(parcel)

        override fun newArray(size: Int): Array<Person?> = arrayOfNulls(size)

        /**
         * A new formatter is made on each call, so no SimpleDateFormat instance is shared between
         * threads.
         */
        private fun dateFormat() = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        private fun initialOf(name: String) = name.trim().take(1).uppercase(Locale.getDefault())

        /** Whole years from birth to the given day. */
        fun ageAt(birth: Date, day: Date): Int {
            val from = Calendar.getInstance().apply { time = birth }
            val to = Calendar.getInstance().apply { time = day }
            // Takes the year difference, then subtracts one if the day's month and day fall before
            // the birthday's. Born 15/06/2000, on 14/06/2024 the years are 24, the months 0 and
            // the day 14 < 15, giving 23; on 15/06/2024 it is 24. Calendar months are zero-based,
            // which cancels out in the difference.
            var years = to.get(Calendar.YEAR) - from.get(Calendar.YEAR)
            val month = to.get(Calendar.MONTH) - from.get(Calendar.MONTH)
            if (month < 0 || month == 0 && to.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) years -= 1
            return years
        }
    }
}
