/*
 * Shows a form for entering a new person, or editing one passed in, and returns the resulting
 * Person to the caller as an activity result. onCreate reads an optional Person from the intent;
 * its presence sets isEdit and pre-fills the form through updateInfo. Role and gender use optional
 * adapters whose position 0 is a hint, so the chosen item is always at position minus one. The
 * birth date lives in dateOfBirth, set by the date picker or by updateInfo. onSave reads that
 * state back, validates it, builds a Person and finishes with RESULT_OK.
 */
package com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.AdapterView.OnItemSelectedListener
import androidx.activity.addCallback
import androidx.annotation.RequiresApi
import androidx.core.os.BundleCompat
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityInsertPersonManuallyBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.PersonRole
import com.torrinia.safe.manager.objects.enum_.RescueRefusedOptions
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.utils.getCalendar
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.toPrintableString
import it.kamaladafrica.codicefiscale.CodiceFiscale
import it.kamaladafrica.codicefiscale.city.CityProvider
import net.sf.scuba.data.Gender
import java.text.SimpleDateFormat
import java.time.ZoneId
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * getISO3Country throws MissingResourceException for locales with no three-letter country code, so
 * callers must be ready for an exception.
 */
private val Locale.iso3Country: String get() = isO3Country

class InsertPersonManuallyActivity :
    ViewBindingActivity<ActivityInsertPersonManuallyBinding>(
        ActivityInsertPersonManuallyBinding::inflate
    ) {

    /**
     * Locales that throw or have an empty code or name are dropped, distinctBy keeps only the
     * first locale seen per three-letter code, and the rest are sorted by display name in the
     * default locale.
     */
    private val countries : List<Locale> = Locale.getAvailableLocales()
        .mapNotNull { locale ->
            try { locale.takeIf { locale.iso3Country.isNotEmpty() && locale.displayCountry.isNotEmpty() } } catch (e: Exception) { null }
        }
        .distinctBy { it.iso3Country }
        .sortedBy { it.displayCountry }
        .toMutableList().also { list ->
            // Move the preferred countries to the top, keeping this order
            val preferredCountries = listOf("ITA", "DEU", "AUT", "FRA", "POL", "CZE", "GBR", "ESP").reversed()
            // Each preferred country is moved to index 0, so the reversed list is needed for the
            // final head to read ITA, DEU, AUT and so on (ESP goes in first and is pushed down by
            // the others); codes with no matching locale are skipped.
            preferredCountries.forEach { country ->
                list.find { it.iso3Country.uppercase() == country }?.let { preferredLocale ->
                    list.remove(preferredLocale)
                    list.add(0, preferredLocale)
                }
            }
        }
        .toList()
    /**
     * onSave maps the refuse-rescue spinner position straight into this list, so its order must
     * match the adapter's.
     */
    private val rescueRefusedOptions = RescueRefusedOptions.values().toList()
    private val genders = listOf(Gender.MALE, Gender.FEMALE)
    /**
     * With no user manager this is empty, and only the role hint can be shown.
     */
    private val roles = SafeManager.userManager?.personRoles.orEmpty()
    /**
     * The same pattern parses the stored birth date and formats every displayed one, so stored
     * dates are expected as dd/MM/yyyy.
     */
    private val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    private lateinit var adapterCountries: DropDownAdapter<Locale>
    private lateinit var adapterRefusedRescueOptions: DropDownAdapter<RescueRefusedOptions>
    private lateinit var adapterGenders: DropDownAdapterOptional<Gender>
    private lateinit var adapterRoles: DropDownAdapterOptional<PersonRole>
    /**
     * Null until the picker or updateInfo sets it; onSave refuses to save while it is null.
     */
    private var dateOfBirth: Calendar? = null
    /**
     * Decides the title, the menu, the result extra key and whether back exits directly or asks
     * first.
     */
    private var isEdit = false

    companion object {
        /**
         * Input extra holding the Person to edit; output keys tell the caller whether a person was
         * added or changed.
         */
        const val IN_EDIT_PERSON = "IN_EDIT_PERSON"
        const val OUT_PERSON_INSERTED = "OUT_PERSON_INSERTED"
        const val OUT_PERSON_UPDATED = "OUT_PERSON_UPDATED"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Below Tiramisu the untyped getter is used with a safe cast, so an extra of another type
        // gives null and the screen opens in insert mode.
        val personParameter = intent?.extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelable(it, IN_EDIT_PERSON, Person::class.java)
            } else
                @Suppress("DEPRECATION") (it.getParcelable<android.os.Parcelable>(IN_EDIT_PERSON) as? Person)
        }
        isEdit = personParameter != null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        if (isEdit) {
            title = getString(R.string.edit_manually_title)
            bindingOpt?.nextBtn?.text = getString(R.string.edit_manually_action)
        } else {
            title = getString(R.string.insert_manually_title)
            supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_close_black)
        }

        binding.nextBtn.setOnClickListener {
            onSave()
        }
        binding.birthDateTxt.setOnClickListener {
            insertBirthDate()
        }
        // Hidden until a role whose value is "involved" is selected.
        binding.refuseRescueView.visibility = View.GONE
        // Optional adapters show a hint at position 0, so item positions are shifted by one
        adapterRoles = DropDownAdapterOptional(this, roles, { it.label }, null, R.string.select_role)
        binding.roleTxt.run {
            setAdapter(adapterRoles)
            onItemSelectedListener = object : OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    binding.roleErrorView.visibility = View.GONE
                    // Position 0 is the hint, so it becomes -1; position 3 maps to roles[2].
                    adapterRoles.positionSelected = position - 1
                    if (position != 0)
                        // Selecting the hint leaves the refuse-rescue row as it was; only a real
                        // role can show or hide it.
                        binding.refuseRescueView.visibility = if (roles[position - 1].value == "involved")  View.VISIBLE else View.GONE
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    adapterRoles.positionSelected = -1
                }
            }
        }
        // Keyed by three-letter code; the label shows the country name in the default locale and
        // then in its own language, e.g. "Italy - Italia" on an English device.
        adapterCountries = DropDownAdapter(this, countries, { it.iso3Country }, { "${it.displayCountry} - ${it.getDisplayCountry(it)}" })
        binding.stateOfAddressTxt.run {
            setAdapter(adapterCountries)
            onItemSelectedListener = object : OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    // This adapter has no hint, so positions map directly onto countries.
                    adapterCountries.positionSelected = position
                }
                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }
        }
        adapterRefusedRescueOptions = DropDownAdapter(this, rescueRefusedOptions, { getString(it.printableValue) })
        binding.refuseRescueTxt.apply {
            setAdapter(adapterRefusedRescueOptions)
            onItemSelectedListener = object : OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    adapterRefusedRescueOptions.positionSelected = position
                }
                override fun onNothingSelected(parent: AdapterView<*>?) { }
            }
        }
        adapterGenders = DropDownAdapterOptional(this, genders, { it.toPrintableString(this) }, null, R.string.select_gender)
        binding.genderTxt.run {
            setAdapter(adapterGenders)
            onItemSelectedListener = object : OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                    binding.genderErrorView.visibility = View.GONE
                    adapterGenders.positionSelected = position - 1
                }
                override fun onNothingSelected(parent: AdapterView<*>?) {
                    adapterGenders.positionSelected = -1
                }
            }
        }
        // java.time (ZoneId, LocalDate) is used to build the fiscal code, which needs API 26, so
        // the button is hidden on older devices.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            binding.calculateFiscalCodeBtn.setOnClickListener {
                calculateFiscalCode()
            }
        } else {
            binding.calculateFiscalCodeBtn.visibility = View.GONE
        }
        // Runs after all adapters are attached so the setSelection calls act on filled spinners.
        if (personParameter != null)
            updateInfo(personParameter)
        // In edit mode back just closes; in insert mode the user is asked before the entered data
        // is dropped.
        onBackPressedDispatcher.addCallback(this) {
            if (this@InsertPersonManuallyActivity.isEdit) {
                this@InsertPersonManuallyActivity.finish()
                closeAnimation()
            } else {
                AcquirePersonActivity.showAlertToExit(this@InsertPersonManuallyActivity)
            }
        }
    }

    private fun updateInfo(person: Person) {
        // indexOfFirst returns -1 for an unknown role, and +1 turns that into the hint at position
        // 0.
        binding.roleTxt.setSelection(roles.indexOfFirst { it.value == person.role } + 1)
        binding.refuseRescueTxt.setSelection(rescueRefusedOptions.indexOf(person.rescueRefused))
        binding.firstNameTxt.setText(person.firstName)
        binding.lastNameTxt.setText(person.lastName)
        // Parsing then reformatting shows the stored date in dd/MM/yyyy and keeps a Calendar for
        // later saves and fiscal code calculation.
        dateOfBirth = (sdf.parse(person.dateOfBirth) ?: Date()).getCalendar()
        binding.birthDateTxt.setText(sdf.format(dateOfBirth!!.time))
        binding.cityOfBirthTxt.setText(person.cityOfBirth)
        binding.provinceOfBirthTxt.setText(person.provinceOfBirth)
        binding.streetOfAddressTxt.setText(person.residenceStreet)
        binding.civicNumberOfAddressTxt.setText(person.residenceCivicNumber)
        binding.cityOfAddressTxt.setText(person.residenceCity)
        binding.provinceOfAddressTxt.setText(person.residenceProvince)
        // FEMALE is index 1 in genders, so it selects position 2; an unknown gender gives 0, the
        // hint.
        binding.genderTxt.setSelection(1 + genders.indexOf(person.gender))
        binding.stateOfAddressTxt.setSelection(countries.indexOfFirst { it.iso3Country == person.country })
        binding.fiscalCodeTxt.setText(person.fiscalCode)
    }

    /**
     * The picker opens on the current birth date or, if none, on yesterday; maxDate blocks today
     * and any later day.
     */
    private fun insertBirthDate() {
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, -1) }
        val instance = dateOfBirth ?: yesterday
        DatePickerDialog(
            this,
            dateListener,
            instance[Calendar.YEAR],
            instance[Calendar.MONTH],
            instance[Calendar.DAY_OF_MONTH]
        ).also {
            it.datePicker.maxDate = yesterday.time.time
            it.show()
        }
    }

    /**
     * Calendar.getInstance keeps the current time of day; only year, month (0-based, as the picker
     * gives it) and day are replaced.
     */
    private val dateListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, monthOfYear)
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

        binding.birthDateTxt.setText(sdf.format(calendar.time))
        // Clears the required-field error that onSave may have set.
        binding.birthDateTxt.error = null
        dateOfBirth = calendar
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun calculateFiscalCode() {
        // Cleared first so that every early return below leaves the field empty, not showing an
        // outdated code.
        binding.fiscalCodeTxt.setText("")
        val firstName = binding.firstNameTxt.text.toString()
        val lastName = binding.lastNameTxt.text.toString()
        // Position 0 is the gender hint, so no sex is known yet.
        if (binding.genderTxt.selectedItemPosition == 0)
            return
        val sex = genders[binding.genderTxt.selectedItemPosition - 1]
        val cityOfBirth = binding.cityOfBirthTxt.text.toString()
        if (firstName.isEmpty() || lastName.isEmpty() || sex == Gender.UNSPECIFIED)
            return
        val date = dateOfBirth ?: return
        // A birth city the default provider cannot resolve stops the calculation silently.
        val city = try { CityProvider.ofDefault().findByName(cityOfBirth) } catch (e: Exception) { return }
        // Fully qualified to avoid clashing with the app's own Person class.
        val person = it.kamaladafrica.codicefiscale.Person.builder()
            .firstname(firstName)
            .lastname(lastName)
            .birthDate(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
            .isFemale(sex == Gender.FEMALE)
            .city(city)
            .build()
        // Any failure building the code leaves the field empty, with no message.
        try {
            val fiscale = CodiceFiscale.of(person)
            binding.fiscalCodeTxt.setText(fiscale.value)
        } catch (_: Exception) {
        }
    }

    /**
     * Every check runs before returning so all missing fields show their errors at once.
     */
    private fun onSave() {
        var isValid = true
        val firstName = binding.firstNameTxt.text.toString().trim()
        if (firstName.isEmpty()) {
            isValid = false
            binding.firstNameTxt.error = getString(R.string.field_required_error)
        }
        val lastName = binding.lastNameTxt.text.toString().trim()
        if (lastName.isEmpty()) {
            isValid = false
            binding.lastNameTxt.error = getString(R.string.field_required_error)
        }
        val dob = dateOfBirth?.time
        if (dob == null) {
            isValid = false
            binding.birthDateTxt.error = getString(R.string.field_required_error)
        }
        // -1 means the role hint is still selected.
        val roleIndex = binding.roleTxt.selectedItemPosition -1
        if (roleIndex == -1) {
            isValid = false
            binding.roleErrorView.visibility = View.VISIBLE
        }
        val genderIndex = binding.genderTxt.selectedItemPosition -1
        if (genderIndex == -1) {
            isValid = false
            binding.genderErrorView.visibility = View.VISIBLE
        } else if (isValid) {
            val cityOfBirth = binding.cityOfBirthTxt.text.toString()
            val provinceOfBirth = binding.provinceOfBirthTxt.text.toString()
            val streetOfAddress = binding.streetOfAddressTxt.text.toString()
            val civicNumberOfAddress = binding.civicNumberOfAddressTxt.text.toString()
            val cityOfAddress = binding.cityOfAddressTxt.text.toString()
            val provinceOfAddress = binding.provinceOfAddressTxt.text.toString()
            val role = roles[roleIndex]
            // Country and refuse-rescue positions index their lists directly; the refuse-rescue
            // value is read even when its row is hidden.
            val country = countries[binding.stateOfAddressTxt.selectedItemPosition]
            val gender = genders[genderIndex]
            val rescueRefused = rescueRefusedOptions[binding.refuseRescueTxt.selectedItemPosition]
            val person = Person(
                firstName = firstName,
                lastName = lastName,
                dateOfBirth = dob!!,
                cityOfBirth = cityOfBirth.ifEmpty { null },
                provinceOfBirth = provinceOfBirth.ifEmpty { null },
                countryOfBirth = "",
                residenceStreet = streetOfAddress,
                residenceCivicNumber = civicNumberOfAddress,
                residenceCity = cityOfAddress,
                residenceProvince = provinceOfAddress,
                country = country.iso3Country,
                fiscalCode = binding.fiscalCodeTxt.text.toString(),
                gender = gender,
                rescueRefused = rescueRefused,
                role = role.value
            )
            // The result key tells the caller whether the person is new or edited.
            Intent().apply {
                putExtra(if (!isEdit) OUT_PERSON_INSERTED else OUT_PERSON_UPDATED, person)
            }.apply { setResult(Activity.RESULT_OK, this) }
            finish()
            // The extra close animation is applied only in edit mode, matching the back handling
            // in onCreate.
            if (isEdit) {
                closeAnimation()
            }
        }
    }

    /**
     * Edit mode shows the update menu and insert mode the next menu; both actions lead to onSave.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val onCreateOptionsMenu = super.onCreateOptionsMenu(menu)
        if (isEdit) {
            menuInflater.inflate(com.torrinia.safe.R.menu.update_menu, menu)
        } else {
            menuInflater.inflate(com.torrinia.safe.R.menu.next_menu, menu)
        }
        return  onCreateOptionsMenu
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when(item.itemId) {
            R.id.action_next, R.id.action_update-> {
                onSave()
                true
            }
            // The up arrow goes through the dispatcher so it follows the same rules as the back
            // callback set in onCreate.
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

}
