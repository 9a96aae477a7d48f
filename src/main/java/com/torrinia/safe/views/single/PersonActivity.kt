/*
 * Shows one person's details inside an intervention and lets the user record when and how an
 * involved person was delivered. onCreate reads the person and intervention ids from the intent
 * and closes the screen if either is missing. onStart loads the intervention once and subscribes
 * to the person, refilling labels and visibility on every update and starting an upload while the
 * person is not yet synced. deliveryTo opens a dialog with a destination choice and a time picker,
 * checks the time against the intervention timestamp, writes the values into the shared person
 * object and sends them through userManager.update, putting the old values back on failure. Both
 * person and intervention arrive through callbacks in no fixed order, so code that reads them
 * checks isInitialized first.
 */
package com.torrinia.safe.views.single

import android.app.TimePickerDialog
import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityPersonBinding
import com.torrinia.safe.databinding.AdapterDeliveryToBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.enum_.DeliveredToOption
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.utils.calendar
import com.torrinia.safe.utils.date
import com.torrinia.safe.utils.timeIntervalSince1970
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.toPrintableString
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.properties.Delegates
import net.sf.scuba.data.Country

class PersonActivity : ViewBindingActivity<ActivityPersonBinding>(
    ActivityPersonBinding::inflate
) {

    companion object {

        /**
         * Intent extra keys. Both must carry an Int other than -1, or onCreate finishes the
         * activity before any loading starts.
         */
        const val IN_PERSON_ID = "IN_PERSON_ID"
        const val IN_INTERVENTION_ID = "IN_INTERVENTION_ID"
    }

    /**
     * Delegates.notNull throws if read before assignment, so onStart relies on onCreate having
     * stored both ids.
     */
    private var personId: Int by Delegates.notNull()
    private var interventionId: Int by Delegates.notNull()

    /**
     * Replaced on every observer update; deliveryTo edits this same instance in place before the
     * update call returns.
     */
    lateinit var person: Person
    /**
     * Set once by the getIntervention callback; upload and deliveryTo check isInitialized because
     * this may still be unset when they run.
     */
    private lateinit var intervention: Intervention

    /***********************
     ****** LIFECYCLE ******
     ***********************/

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.person_section_title)

        // Enable up navigation on action bar.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // getInt returns the -1 default when the key is absent, and the safe call gives null when
        // there are no extras at all, so both cases mean a missing id.
        val inPersonId = intent.extras?.getInt(IN_PERSON_ID, -1)
        val inInterventionId = intent.extras?.getInt(IN_INTERVENTION_ID, -1)

        if (inPersonId == null || inInterventionId == null || inPersonId == -1 || inInterventionId == -1) {
            finish()
            return
        }

        personId = inPersonId
        interventionId = inInterventionId

        binding.deliveryToBtn.setOnClickListener { deliveryTo() }
    }

    override fun onStart() {
        super.onStart()

        // If userManager is null neither callback runs, so the screen keeps its layout defaults.
        SafeManager.userManager?.getIntervention(interventionId) {
            if (it != null) intervention = it
            else finish()
        }
        SafeManager.userManager?.getPersonObserver(personId) {
            if (it != null) {
                person = it

                // person is stored before this check, so a late callback still updates the field
                // but never touches released views.
                if (bindingOpt == null) return@getPersonObserver // The activity got closed

                binding.initialLbl.text = "${it.initialFirstName}, ${it.initialLastName}"
                binding.ageLbl.text = String.format(getString(R.string.person_age_string), it.age)
                // A null city or province becomes an empty string, so a person with no city and
                // province "X" shows ", X (country name)".
                binding.residenceLbl.text = "${it.residenceCity ?: ""}, ${it.residenceProvince ?: ""}" +
                        " (${Country.getInstance(it.country).name})"
                binding.genderLbl.text = it.gender.toPrintableString(this)
                // Matches the person's role value against the known roles list; with no match
                // roleLbl keeps its previous text and role?.value is null, which hides the
                // delivery section below.
                val role = SafeManager.userManager?.personRoles?.find { role -> role.value == it.role }
                if (role != null) {
                    binding.roleLbl.text = role.label
                }
                binding.refuseRescueLbl.text = getString(it.rescueRefused.printableValue)

                // Report Number
                val reportNumber = it.reportNumber
                if (reportNumber != null) {
                    binding.reportNumberLbl.text = reportNumber.toString()
                } else {
                    binding.reportNumberView.visibility = View.GONE
                }

                // Only the "involved" role gets delivery controls; the delivered state needs both
                // deliveryTime and deliveredTo to be non-null, otherwise the warning is shown
                // instead.
                if (role?.value == "involved") {
                    // Involved
                    if (it.deliveryTime != null && it.deliveredTo != null) {
                        // Was delivered
                        binding.deliveryToBtn.text = getString(R.string.person_delivered_edit)

                        // First line is the delivery time in the locale's short time style, second
                        // line the destination label.
                        binding.delivertToLbl.text = String.format(
                            "%s\n%s",
                            SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(
                                it.deliveryTime!!.date
                            ),
                            getString(it.deliveredTo!!.printableValue)
                        )
                        binding.delivertToView.visibility = View.VISIBLE
                        binding.warningPersonView.visibility = View.GONE
                    } else {
                        binding.deliveryToBtn.text = getString(R.string.person_delivery_to)

                        binding.delivertToView.visibility = View.GONE
                        binding.warningPersonView.visibility = View.VISIBLE
                    }
                    binding.deliveryToBtn.visibility = View.VISIBLE
                    binding.infoOnEditTimesLbl.visibility = View.VISIBLE
                } else {
                    binding.infoOnEditTimesLbl.visibility = View.GONE

                    binding.delivertToView.visibility = View.GONE
                    binding.deliveryToBtn.visibility = View.GONE
                    binding.warningPersonView.visibility = View.GONE
                }

                // Any status other than Sync is shown as uploading and triggers an upload attempt
                // below.
                if (it.status == SyncStatus.Sync) {
                    binding.interventionStatusLbl.text = getString(R.string.person_uploaded)
                    binding.uploadingView.visibility = View.GONE
                    binding.uploadDoneImg.visibility = View.VISIBLE
                    binding.uploadAttentionImg.visibility = View.GONE
                } else {
                    binding.interventionStatusLbl.text = getString(R.string.person_uploading)
                    binding.uploadingView.visibility = View.VISIBLE
                    binding.uploadDoneImg.visibility = View.GONE
                    binding.uploadAttentionImg.visibility = View.GONE

                    // upload, once the intervention it belongs to has been read
                    if (::intervention.isInitialized) SafeManager.userManager?.upload(it, intervention) {
                        if (bindingOpt == null) return@upload // The activity got closed

                        binding.uploadingView.visibility = View.GONE
                        // On failure the attention icon and fail text replace the progress view.
                        if (!it.isSuccess) {
                            binding.uploadAttentionImg.visibility = View.VISIBLE
                            binding.uploadDoneImg.visibility = View.GONE
                            binding.interventionStatusLbl.text = getString(R.string.person_failupload)
                        }
                    }
                }
            } else {
                finish()
            }
        }

        // Back closes the screen and then runs closeAnimation; the home button below reaches this
        // same callback.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    /**********************
     ****** DELIVERY ******
     **********************/

    private fun deliveryTo() {
        if (::person.isInitialized && ::intervention.isInitialized) {
            // Delivery can only be set or edited on the day the intervention was created;
            // otherwise an informational alert is shown and nothing changes.
            if (!intervention.isCreatedToday) {
                val builder = AlertDialog.Builder(this)
                builder.let {
                    it.setTitle(R.string.alert_cannot_delivery_person_title)
                    it.setMessage(R.string.alert_cannot_delivery_on_dayafter_added_interv)
                    it.setPositiveButton(R.string.alert_action_ok, null)
                }
                builder.show()
                return
            }

            val builder = AlertDialog.Builder(this)
            builder.setCancelable(true)

            // Null when no delivery was recorded, which leaves the time label showing the "not
            // set" text.
            val cal = person.deliveryTime?.calendar

            val sheetInnerView = AdapterDeliveryToBinding.inflate(LayoutInflater.from(this))

            val timeSelected = if (cal != null) SimpleDateFormat.getTimeInstance(
                SimpleDateFormat.SHORT
            ).format(cal.time) else getString(R.string.interv_call_received_not_set)

            // A null destination passes -1, which clears any selection in the RadioGroup.
            sheetInnerView.deliveryToChoice.check(
                when (person.deliveredTo) {
                    DeliveredToOption.Ambulance -> sheetInnerView.deliveryToAmbulance.id
                    DeliveredToOption.Helicopter -> sheetInnerView.deliveryToHelicopter.id
                    DeliveredToOption.Autonomously -> sheetInnerView.deliveryToAutonomously.id
                    null -> -1
                }
            )
            sheetInnerView.timeLbl.text = timeSelected
            // Any selection hides the "no mode selected" warning that setBtn shows.
            sheetInnerView.deliveryToChoice.setOnCheckedChangeListener { _, _ ->
                sheetInnerView.noSelectModeLbl.visibility = View.GONE
            }

            // Setup inner functionalite
            builder.setView(sheetInnerView.root)
            val alertDialog = builder.show()

            // Holds the last time that passed validation; the picker and the set button closures
            // both read and replace it.
            var acceptedCal = cal

            sheetInnerView.timeLbl.setOnClickListener {
                sheetInnerView.errorLbl.visibility = View.GONE
                // Start from a copy of the last accepted time
                val currentTimeCal =
                    if (acceptedCal != null) acceptedCal!!.clone() as Calendar else Calendar.getInstance()
                // Seconds are zeroed so the stored time matches the hour and minute shown.
                currentTimeCal.set(Calendar.SECOND, 0)
                val mTimePicker = TimePickerDialog(
                    this,
                    { _, hourOfDay, minute ->
                        // Save date and time
                        currentTimeCal.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        currentTimeCal.set(Calendar.MINUTE, minute)
                        val arrivalTime = intervention.timestamp.date
                        // A time before arrival is still shown in timeLbl, but acceptedCal keeps
                        // its earlier value. Example: arrival 10:30, pick 10:15, the error
                        // appears, the label reads 10:15, and setBtn saves the previous valid time
                        // or refuses if there was none.
                        if (currentTimeCal.time.before(arrivalTime)) {
                            sheetInnerView.errorLbl.text = getString(R.string.delivery_time_before_arrival_on_site)
                                    .plus(
                                        " (${SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(arrivalTime)})"
                                    )
                            sheetInnerView.errorLbl.visibility = View.VISIBLE
                        } else {
                            // Stores this calendar itself; the next picker session clones it again
                            // before editing.
                            acceptedCal = currentTimeCal
                        }
                        // update textview with new time
                        sheetInnerView.timeLbl.text = SimpleDateFormat.getTimeInstance(
                            SimpleDateFormat.SHORT
                        ).format(currentTimeCal.time)
                    },
                    currentTimeCal.get(Calendar.HOUR_OF_DAY),
                    currentTimeCal.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(this)
                )

                // create the time picker dialog and show it
                mTimePicker.show()
            }

            sheetInnerView.setBtn.setOnClickListener {
                // Save old values
                val oldDeliveryTime = person.deliveryTime
                val oldDeliveryTo = person.deliveredTo

                // The time is checked first, then the destination, and either failure keeps the
                // dialog open.
                if (acceptedCal == null) {
                    sheetInnerView.errorLbl.text = getString(R.string.delivery_time_not_set)
                    sheetInnerView.errorLbl.visibility = View.VISIBLE
                    return@setOnClickListener
                }
                val deliveryTo =
                    when (sheetInnerView.deliveryToChoice.checkedRadioButtonId) {
                        sheetInnerView.deliveryToAmbulance.id -> DeliveredToOption.Ambulance
                        sheetInnerView.deliveryToHelicopter.id -> DeliveredToOption.Helicopter
                        sheetInnerView.deliveryToAutonomously.id -> DeliveredToOption.Autonomously
                        else -> {
                            sheetInnerView.noSelectModeLbl.visibility = View.VISIBLE
                            return@setOnClickListener
                        }
                    }
                // The person is changed and the dialog closed before the server result is known; a
                // failure restores the saved old values.
                person.deliveredTo = deliveryTo
                alertDialog.dismiss()

                // Converted through the project's timeIntervalSince1970 helper, the same form read
                // back by the date and calendar extensions above.
                person.deliveryTime = acceptedCal!!.time.timeIntervalSince1970

                hud.showProgress()
                // Upload and handle the eventual error
                SafeManager.userManager?.update(person, interventionId) {
                    hud.dismissImmediately()

                    // A null result counts as success; only an explicit false rolls back.
                    if (it?.isSuccess != false) {
                        hud.showSuccess()
                    } else {
                        // Only the in-memory person is restored; the dialog is already dismissed,
                        // so the user must reopen it to retry.
                        person.deliveryTime = oldDeliveryTime
                        person.deliveredTo = oldDeliveryTo

                        hud.showError()
                    }
                }
            }

            sheetInnerView.cancelBtn.setOnClickListener {
                alertDialog.dismiss()
            }
        }
    }

    /*********************
     ****** GENERAL ******
     *********************/
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow goes through the dispatcher so it runs the same finish and closeAnimation
        // as the back gesture.
        if (item.itemId == android.R.id.home) {
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

}
