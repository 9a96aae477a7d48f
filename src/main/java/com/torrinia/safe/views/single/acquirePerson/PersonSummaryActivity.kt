/*
 * Shows a summary of a Person passed in through the launching Intent and lets the user pick a role
 * and, for an "involved" role, a rescue-refused option before sending the person back to the
 * caller. onCreate reads the person, wires the two spinners and fills the labels through
 * updateInfo. Editing hands the person, with the current spinner choices, to
 * InsertPersonManuallyActivity and redraws when it returns. Saving asks for confirmation, then
 * finishes with RESULT_OK and the updated person. Because the role spinner starts with a hint row,
 * every lookup into roles subtracts one from the spinner position.
 */
package com.torrinia.safe.views.single.acquirePerson

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import androidx.activity.addCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import com.torrinia.safe.R
import com.torrinia.safe.openAnimation
import com.torrinia.safe.databinding.ActivityPersonInsertSummaryBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.PersonRole
import com.torrinia.safe.manager.objects.enum_.RescueRefusedOptions
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.toPrintableString
import com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion.DropDownAdapter
import com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion.DropDownAdapterOptional
import com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion.InsertPersonManuallyActivity
import net.sf.scuba.data.Gender

class PersonSummaryActivity : ViewBindingActivity<ActivityPersonInsertSummaryBinding>(ActivityPersonInsertSummaryBinding::inflate) {

    private lateinit var person: Person
    /**
     * Read once when the activity is constructed; when userManager is null the list is empty.
     */
    private val roles = SafeManager.userManager?.personRoles ?: listOf()
    private val rescueRefusedOptions: List<RescueRefusedOptions> = RescueRefusedOptions.values().toList()
    private lateinit var adapterRoles: DropDownAdapterOptional<PersonRole>
    private lateinit var adapterRefusedRescueOptions: DropDownAdapter<RescueRefusedOptions>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.person_summary_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeAsUpIndicator(R.drawable.icon_close_black)

        // On API 33 and above this uses the typed BundleCompat lookup; otherwise the safe cast
        // gives null for a missing extra or one of the wrong type.
        val person = intent.extras?.let { res ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelable(res, IN_PERSON_NOT_ENCRYPTED, Person::class.java)
            } else {
                res.getParcelable(IN_PERSON_NOT_ENCRYPTED) as? Person
            }
        }
        // With no person in the extras, the activity is asked to finish instead of storing one.
        person?.let {
            this.person = it
        } ?: finish()

        binding.saveBtn.setOnClickListener { onSave() }
        binding.editBtn.setOnClickListener { editInformation() }
        // Starts hidden; only selecting a role whose value is "involved" shows it.
        binding.refuseRescueView.visibility = View.GONE
        adapterRoles = DropDownAdapterOptional(this, roles, mapToString = { it.label }, hintId = R.string.select_role)
        binding.roleTxt.adapter = adapterRoles
        binding.roleTxt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                binding.roleErrorView.visibility = View.GONE
                // Position 0 is the "select role" placeholder, so roles are shifted by one
                adapterRoles.positionSelected = position - 1

                // Selecting the hint row leaves the refuse-rescue view as it was; selecting
                // position 3 checks roles[2].
                if (position != 0) {
                    binding.refuseRescueView.visibility = if (roles[position - 1].value == "involved") View.VISIBLE else View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
                adapterRoles.positionSelected = -1
            }
        }
        // This list has no hint row, so a spinner position is used directly as an index into
        // rescueRefusedOptions.
        adapterRefusedRescueOptions = DropDownAdapter(this, rescueRefusedOptions, mapToString = { this.getString(it.printableValue) })
        binding.refuseRescueTxt.adapter = adapterRefusedRescueOptions
        binding.refuseRescueTxt.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                adapterRefusedRescueOptions.positionSelected = position
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Runs after both adapters are attached, so its setSelection calls act on filled spinners.
        updateInfo()
        // Back presses, including the toolbar close icon routed here from onOptionsItemSelected,
        // go through the exit alert instead of closing at once.
        onBackPressedDispatcher.addCallback(this) {
            AcquirePersonActivity.showAlertToExit(this@PersonSummaryActivity)
        }
    }

    private fun updateInfo() {
        binding.nameLbl.text = "${person.firstName} ${person.lastName}"
        binding.dateOfBirthLbl.text = person.dateOfBirth
        binding.placeOfBirthLbl.text = person.placeOfBirth ?: ""

        // A full address is built only when street, civic number, city and province are all
        // non-empty; otherwise residence stays null and the label falls back to the country alone.
        val residence = if (person.residenceStreet.isNullOrEmpty() || person.residenceCivicNumber.isNullOrEmpty() || person.residenceCity.isNullOrEmpty() || person.residenceProvince.isNullOrEmpty()) null else "${person.residenceStreet}, ${person.residenceCivicNumber} - ${person.residenceCity} (${person.residenceProvince}), ${person.country}"

        binding.residenceLbl.text = residence ?: person.country
        binding.genderLbl.text = person.gender.toPrintableString(this)
        // Any gender other than FEMALE gets the male icon.
        binding.faceView.setImageDrawable(ContextCompat.getDrawable(this, when (person.gender) {
            Gender.FEMALE -> R.drawable.female_icon
            else -> R.drawable.male_icon
        }))
        // indexOfFirst gives -1 when no role matches, so the +1 selects the hint row at 0; a match
        // at index 2 selects position 3.
        binding.roleTxt.setSelection(roles.indexOfFirst { it.value == person.role } + 1)
        binding.refuseRescueTxt.setSelection(rescueRefusedOptions.indexOfFirst { it == person.rescueRefused })
    }

    companion object {
        /**
         * Intent extra keys: the person read on start and the reviewed person returned on save.
         */
        const val IN_PERSON_NOT_ENCRYPTED = "IN_PERSON_NOT_ENCRYPTED"
        const val OUT_PERSON_REVIEWED = "OUT_PERSON_REVIEWED"
    }

    private fun editInformation() {

        // The current spinner choices are written into person before editing so they survive the
        // trip through the editor; a role index of -1 means the hint row and is stored as null.
        val rescueRefused = rescueRefusedOptions[binding.refuseRescueTxt.selectedItemPosition]
        val roleIndex = binding.roleTxt.selectedItemPosition - 1
        person.role = if (roleIndex != -1) roles[roleIndex].value else null
        person.rescueRefused = rescueRefused

        val intent = Intent(this, InsertPersonManuallyActivity::class.java)
        intent.putExtra("IN_EDIT_PERSON", person)
        resultOfEditPerson.launch(intent)
        openAnimation()
    }

    private fun onSave() {
        val rescueRefused = rescueRefusedOptions[binding.refuseRescueTxt.selectedItemPosition]
        val position = binding.roleTxt.selectedItemPosition - 1

        // A value of -1 means the hint row is selected, so the error view is shown and nothing is
        // returned; picking any role hides the view again.
        if (position == -1)  {
            binding.roleErrorView.visibility = View.VISIBLE
        } else {

            val role = roles[position]

            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.alert_person_save_title)
            builder.setMessage(R.string.alert_person_save_message)
            // Role and rescue option are captured when Save is tapped but applied to person only
            // on confirmation, so Cancel leaves person unchanged.
            builder.setPositiveButton(R.string.alert_action_save) { _, _ ->
                person.role = role.value
                person.rescueRefused = rescueRefused
                val result = Intent()
                result.putExtra(OUT_PERSON_REVIEWED, person)
                setResult(Activity.RESULT_OK, result)
                finish()
            }
            builder.setNegativeButton(R.string.alert_action_cancel, null)
            builder.setCancelable(true)
            builder.show()
        }
    }

    /**
     * Registered as a property initializer, because the Activity Result API needs registration
     * before the activity starts. A missing "OUT_PERSON_UPDATED" extra or a result other than
     * RESULT_OK keeps the current person.
     */
    private val resultOfEditPerson = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val person = result.data?.extras?.let {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    BundleCompat.getParcelable(it, "OUT_PERSON_UPDATED", Person::class.java)
                } else {
                    it.getParcelable("OUT_PERSON_UPDATED") as? Person
                }
            }
            person?.let {
                this.person = it
                // Redrawing also resets both spinners from the edited person's role and
                // rescueRefused.
                updateInfo()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        val result = super.onCreateOptionsMenu(menu)
        // Adds the edit action to whatever the superclass set up and returns the superclass's
        // result.
        menuInflater.inflate(R.menu.edit_menu, menu)
        return result
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only the close icon and the edit action are handled here; every other item goes to the
        // superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            R.id.action_edit -> {
                editInformation()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
