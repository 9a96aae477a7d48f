/*
 * Shows one intervention record: a static map preview with a marker at its location, its sync and
 * upload state, team, date and arrival time, the two editable rescue times, and badges counting
 * linked people, skipasses, photos, audio and files. onCreate reads the intervention id from the
 * intent. onStart subscribes observers on SafeManager.userManager keyed by that id, and onStop
 * releases them, so the screen is rebuilt each time it becomes visible. The intervention observer
 * stores the latest record and calls updateInfo to redraw. The involved-info observer drives the
 * end-of-intervention label and the no-people warning. Both time editors check one time against
 * the other, write the result into the intervention, and restore the old value if the update
 * fails.
 */
package com.torrinia.safe.views.single

import android.annotation.SuppressLint
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.plugins.annotation.Symbol
import com.mapbox.mapboxsdk.plugins.annotation.SymbolManager
import com.mapbox.mapboxsdk.plugins.annotation.SymbolOptions
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityInterventionBinding
import com.torrinia.safe.databinding.AdapterTimePickerBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.manager.user.UserDatabase
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.LocationConverter
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.utils.getCalendar
import com.torrinia.safe.utils.getDate
import com.torrinia.safe.utils.getTimeIntervalSince1970
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.properties.Delegates

/**
 * binding, bindingOpt, hud and isAMST are not declared in this class; bindingOpt is read instead
 * of binding inside async callbacks and is checked for null before views are touched.
 */
class InterventionActivity: ViewBindingActivity<ActivityInterventionBinding>(
    ActivityInterventionBinding::inflate
) {
    companion object {
        /**
         * Intent extra key for the intervention id; the same key is used when opening every child
         * screen so each one loads the same record.
         */
        const val IN_INTERVENTION_ID = "IN_INTERVENTION_ID"
    }

    /**
     * The notNull delegate throws IllegalStateException if read before assignment; onCreate
     * assigns it, and onStart and the click handlers read it.
     */
    private var interventionId by Delegates.notNull<Int>()

    private var audiosCountObserver: Observer<Int>? = null
    private var filesCountObserver: Observer<Int>? = null
    /**
     * Assigned only by the intervention observer, so the involved-info observer checks
     * isInitialized first, since it may fire before any intervention has arrived.
     */
    private lateinit var intervention: Intervention
    private var interventionInvolvedInfoObserver: Observer<UserDatabase.InvolvedInfo>? = null
    /**
     * Observer handles are kept so destroyObservers can release them; initializeObservers
     * recreates them on every onStart.
     */
    private var interventionObserver: Observer<Intervention?>? = null
    private var involvedCountObserver: Observer<Int>? = null

    /**
     * The one marker currently on the map; updateInfo deletes it before creating a new one, so at
     * most one marker is shown.
     */
    private var markSymbol: Symbol? = null
    private var personCountObserver: Observer<Int>? = null
    private var photosCountObserver: Observer<Int>? = null
    private var skipassCountObserver: Observer<Int>? = null
    /**
     * Stays null until the map style has loaded, so symbol calls made through ?. before then do
     * nothing.
     */
    private var symbolManager: SymbolManager? = null
    /**
     * Placeholder until the involved-info observer delivers real data: zero involved, no
     * undelivered ids and no last delivered time; with it, showAlertInterventionNotEnded takes the
     * no-people branch.
     */
    private var involvedInfo = UserDatabase.InvolvedInfo(
        0, arrayListOf<Int>(), null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(if (isAMST) R.string.interv_title_amst else R.string.interv_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Bundle.getInt returns 0 when the key is absent, so the finish branch runs only when the
        // intent carries no extras at all.
        intent.extras?.getInt(IN_INTERVENTION_ID)?.let {
            interventionId = it
        } ?: run {
            finish()
        }

        // MapView must receive onCreate with the saved state before use; the other lifecycle
        // overrides below forward the remaining callbacks.
        binding.mapView.onCreate(savedInstanceState)

        binding.showInfoOnRescueTimesBtn.setOnClickListener {
            showInfoOnRescueTimes()
        }
        binding.interventionNotEndedBtn.setOnClickListener {
            showAlertInterventionNotEnded()
        }
        binding.editCallReceivedTimeBtn.setOnClickListener {
            editCallReceivedTime()
        }
        binding.editExternalRescueCallTimeBtn.setOnClickListener {
            editExternalRescueCallTime()
        }

        // Each child screen gets the same intervention id through openActivityFromIntervention.
        binding.openPersonBtn.setOnClickListener {
            openActivityFromIntervention(PeopleActivity::class.java)
        }
        binding.openAudioBtn.setOnClickListener {
            openActivityFromIntervention(AudioActivity::class.java)
        }
        binding.openSkipassBtn.setOnClickListener {
            openActivityFromIntervention(SkipassActivity::class.java)
        }
        binding.openPhotosBtn.setOnClickListener {
            openActivityFromIntervention(PhotosActivity::class.java)
        }
        binding.openFileBtn.setOnClickListener {
            openActivityFromIntervention(FilesActivity::class.java)
        }

        // The map loads asynchronously. Gestures are off so it acts as a fixed preview. Once the
        // style loads, the marker image is registered and a SymbolManager is created. Any
        // exception is printed and swallowed, which leaves symbolManager null and no marker drawn.
        binding.mapView.getMapAsync {
            try {
                it.uiSettings.setAllGesturesEnabled(false)
                it.setStyle(Style.Builder().fromUri("https://maps.example/styles/klokantech-slope/style.json?key=YOUR_MAP_API_KEY")) { style ->
                    val drawable =
                        ContextCompat.getDrawable(this, com.qualaria.progresshud.R.drawable.ic_rescue_marker_red)
                    // The image name "icon" must match the withIconImage name used in updateInfo,
                    // or the marker has no image.
                    drawable?.let { style.addImage("icon", it) }

                    symbolManager =
                        SymbolManager(binding.mapView, it, style).apply {
                            // Overlap is allowed so the marker stays visible even where it
                            // collides with map labels.
                            iconAllowOverlap = true
                        }
                    // Shifts the icon up by one pixel; viewport alignment keeps it upright
                    // relative to the screen.
                    symbolManager?.iconTranslate = arrayOf(0f, -1f)
                    symbolManager?.iconRotationAlignment = "viewport"
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Back handling finishes the activity and plays the closing transition; the toolbar home
        // button is routed here through onBackPressedDispatcher.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation(this@InterventionActivity)
        }
    }

    /**
     * Starts the given screen with the current intervention id attached, then plays the opening
     * transition.
     */
    private fun <T> openActivityFromIntervention(cls: Class<T>) {
        val intent = Intent(this, cls)
        intent.putExtra(IN_INTERVENTION_ID, interventionId)
        startActivity(intent)
        openAnimation(this)
    }

    /**
     * Picks one of three prompts from involvedInfo. With involvedCount 0, it goes through
     * AcquirePersonActivity.addPerson. With exactly one undelivered id, for example [7],
     * "complete" opens PersonActivity for person 7. Otherwise, including when the undelivered list
     * is empty, "complete" opens the people list.
     */
    private fun showAlertInterventionNotEnded() {
        if (involvedInfo.involvedCount == 0) {
            // addPerson hands back two callbacks; the dialog maps the positive "read" button to
            // onEdoc and the negative "insert" button to onManually, and the neutral button closes
            // with no action.
            AcquirePersonActivity.addPerson(this, intervention) { onEdoc, onManually ->
                val builder = AlertDialog.Builder(this)
                builder.setTitle(R.string.interv_alert_not_ended_title)
                builder.setMessage(R.string.interv_alert_not_ended_message)
                builder.setPositiveButton(R.string.choose_insertion_mode_button_read) { _, _ ->
                    onEdoc()
                }
                builder.setNegativeButton(R.string.choose_insertion_mode_button_insert) { _, _ ->
                    onManually()
                }
                builder.setNeutralButton(R.string.alert_action_cancel, null)
                builder.show()
            }
        } else if (involvedInfo.involvedIdsNotDelivered.size == 1) {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.interv_alert_not_ended_title)
            builder.setMessage(R.string.interv_alert_not_ended_message)
            builder.setPositiveButton(R.string.interv_alert_not_ended_complete) { _, _ ->
                val intent = Intent(this, PersonActivity::class.java)
                intent.putExtra(IN_INTERVENTION_ID, interventionId)
                // first() cannot throw here because this branch requires exactly one element.
                intent.putExtra("IN_PERSON_ID", involvedInfo.involvedIdsNotDelivered.first())
                startActivity(intent)
                openAnimation(this)
            }
            builder.setNegativeButton(R.string.alert_action_gotit, null)
            builder.show()
        } else {
            val builder = AlertDialog.Builder(this)
            builder.setTitle(R.string.interv_alert_not_ended_title)
            builder.setMessage(R.string.interv_alert_not_ended_message)
            builder.setPositiveButton(R.string.interv_alert_not_ended_complete) { _, _ ->
                openActivityFromIntervention(PeopleActivity::class.java)
            }
            builder.setNegativeButton(R.string.alert_action_gotit, null)
            builder.show()
        }
    }

    /**
     * Edits the call-received time in a custom dialog. cal holds the pending value, seeded from
     * the stored time, and canContinue gates the Set button. The picker changes only the hour and
     * minute, so the stored date is kept; with no stored time, the current date is used.
     */
    private fun editCallReceivedTime() {
        val context = this@InterventionActivity
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(true)

        var cal: Calendar? = intervention.notificationReceivedTime?.let {
            getCalendar(it)
        }
        var canContinue = true
        AdapterTimePickerBinding.inflate(LayoutInflater.from(context)).apply textPicker@ {
            titleLbl.text = getString(R.string.alert_select_received_time_title)
            messageLbl.text = getString(R.string.alert_select_received_time_message)
            timeLbl.text = cal?.let { SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(it.time) }
                ?: getString(R.string.interv_call_received_not_set)

            timeLbl.setOnClickListener {
                // When cal is non-null, element is that same Calendar instance and the picked hour
                // and minute are written into it directly; a fresh current-time Calendar is
                // assigned to cal only after validation passes.
                val element = cal ?: Calendar.getInstance()
                // Seconds are zeroed so the picked value sits on a whole minute before it is
                // compared.
                element.set(Calendar.SECOND, 0)

                TimePickerDialog(this@InterventionActivity,
                    { _, hourOfDay, minute ->
                        element.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        element.set(Calendar.MINUTE, minute)

                        // The call must have been received before arrival on site and before the external rescue call
                        val externalRescueCall = intervention.externalRescueCallTime
                        // Rejects a time after arrival on site, which is intervention.timestamp.
                        // Example: with arrival at 10:15, picking 10:20 shows the error with
                        // "(10:15)" and blocks Set, while 10:05 passes to the next check.
                        if (element.time.after(getDate(intervention.timestamp))) {
                            this@textPicker.errorLbl.text =
                                getString(R.string.interv_call_received_after_arrival_on_site) +
                                        " (${SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(getDate(intervention.timestamp))})"
                            this@textPicker.errorLbl.visibility = View.VISIBLE
                            canContinue = false
                        } else if (externalRescueCall != null && element.time.after(getDate(externalRescueCall))) {
                            this@textPicker.errorLbl.text =
                                getString(R.string.interv_call_received_after_external_rescue_called) +
                                        " (${SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(getDate(externalRescueCall))})"
                            this@textPicker.errorLbl.visibility = View.VISIBLE
                            canContinue = false
                        } else {
                            cal = element
                            this@textPicker.errorLbl.visibility = View.GONE
                            canContinue = true
                        }
                        // The label shows the picked time even when it was rejected, next to the
                        // visible error.
                        this@textPicker.timeLbl.text =
                            SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(element.time)
                    }, element.get(Calendar.HOUR_OF_DAY), element.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(this@InterventionActivity)
                ).show()
            }
            // Clearing removes the pending time; pressing Set afterwards stores null and lifts any
            // earlier rejection.
            removeTimeBtn.setOnClickListener {
                this@textPicker.errorLbl.visibility = View.GONE
                this@textPicker.timeLbl.text = getString(R.string.interv_call_received_not_set)
                cal = null
                canContinue = true
            }
            builder.setView(root)

            // show() returns the dialog so the custom Set and Cancel buttons in the layout can
            // dismiss it.
            val dialog = builder.show()

            this@textPicker.cancelBtn.setOnClickListener {
                dialog.dismiss()
            }
            this@textPicker.setBtn.setOnClickListener {
                // The previous value is captured before overwriting so it can be restored if the
                // update fails.
                val notificationReceivedTime = intervention.notificationReceivedTime
                if (canContinue) {
                    // While canContinue is false, Set does nothing and the dialog stays open.
                    intervention.notificationReceivedTime = cal?.let { getTimeIntervalSince1970(it) }
                    dialog.dismiss()

                    hud.showProgress()
                    SafeManager.userManager?.update(intervention) { response ->
                        hud.dismissImmediately()
                        // A null response counts as success; only an explicit isSuccess of false
                        // restores the old value and shows the error HUD.
                        if (response?.isSuccess != false)
                            hud.showSuccess()
                        else {
                            intervention.notificationReceivedTime = notificationReceivedTime
                            hud.showError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Same flow as editCallReceivedTime with a single rule: the external rescue call must not be
     * earlier than the call received. There is no arrival-time check. Example: with the call
     * received at 10:00, picking 09:50 is rejected; with no call-received time set, any pick is
     * accepted.
     */
    private fun editExternalRescueCallTime() {
        var cal: Calendar? = intervention.externalRescueCallTime?.let {
            getCalendar(it)
        }
        var canContinue = true

        AdapterTimePickerBinding.inflate(LayoutInflater.from(this@InterventionActivity)).apply textPicker@ {
            titleLbl.text = getString(R.string.alert_select_external_rescue_call_time_title)
            messageLbl.text = getString(R.string.alert_select_external_rescue_call_time_message)
            timeLbl.text = cal?.let { SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(it.time) }
                ?: getString(R.string.interv_external_rescue_not_set)

            timeLbl.setOnClickListener {
                // Any previous error is hidden as soon as the picker opens.
                this@textPicker.errorLbl.visibility = View.GONE
                val element = cal ?: Calendar.getInstance()
                element.set(Calendar.SECOND, 0)

                TimePickerDialog(this@InterventionActivity,
                    { _, hourOfDay, minute ->
                        element.set(Calendar.HOUR_OF_DAY, hourOfDay)
                        element.set(Calendar.MINUTE, minute)

                        // The external rescue cannot be called before the call was received
                        val callReceived = intervention.notificationReceivedTime
                        // Uses before(), so a pick equal to the call-received minute is accepted.
                        if (callReceived != null && element.time.before(getDate(callReceived))) {
                            this@textPicker.errorLbl.text =
                                getString(R.string.interv_external_rescue_before_call_received) +
                                        " (${SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(getDate(callReceived))})"
                            this@textPicker.errorLbl.visibility = View.VISIBLE
                            canContinue = false
                        } else {
                            cal = element
                            this@textPicker.errorLbl.visibility = View.GONE
                            canContinue = true
                        }
                        this@textPicker.timeLbl.text =
                            SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(element.time)
                    }, element.get(Calendar.HOUR_OF_DAY), element.get(Calendar.MINUTE),
                    android.text.format.DateFormat.is24HourFormat(this@InterventionActivity)
                ).show()
            }
            removeTimeBtn.setOnClickListener {
                this@textPicker.errorLbl.visibility = View.GONE
                this@textPicker.timeLbl.text = getString(R.string.interv_external_rescue_not_set)
                cal = null
                canContinue = true
            }
            val builder = AlertDialog.Builder(this@InterventionActivity)
            builder.setCancelable(true)
            builder.setView(this@textPicker.root)

            val dialog = builder.show()

            this@textPicker.cancelBtn.setOnClickListener {
                dialog.dismiss()
            }
            // Mirrors the call-received Set handler: it saves only when the last pick was valid
            // and restores the previous time on an explicit failure.
            this@textPicker.setBtn.setOnClickListener {
                val externalRescueCallTime = intervention.externalRescueCallTime
                if (canContinue) {
                    intervention.externalRescueCallTime = cal?.let { getTimeIntervalSince1970(it) }
                    dialog.dismiss()
                    hud.showProgress()
                    SafeManager.userManager?.update(intervention) { response ->
                        hud.dismissImmediately()
                        // A null response counts as success here too.
                        if (response?.isSuccess != false)
                            hud.showSuccess()
                        else {
                            intervention.externalRescueCallTime = externalRescueCallTime
                            hud.showError()
                        }
                    }
                }
            }
        }
    }

    /**
     * Static explanation dialog with a single dismiss button.
     */
    private fun showInfoOnRescueTimes() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.interv_rescue_times)
        builder.setMessage(R.string.interv_rescue_times_message)
        builder.setPositiveButton(R.string.alert_action_gotit, null)
        builder.show()
    }

    @SuppressLint("SetTextI18n")
    private fun updateInfo() {
        // getStyle defers the marker work until the style is ready; if symbolManager is still
        // null, no marker is created, but the camera still moves.
        binding.mapView.getMapAsync { mapLibre ->
            mapLibre.getStyle {
                // Replace the previous marker with one at the intervention location
                markSymbol?.let { symbolManager?.delete(it) }
                val lat = intervention.location.latitude
                val lng = intervention.location.longitude
                val latLng = LatLng(lat, lng)
                markSymbol = symbolManager?.create(SymbolOptions()
                    .withLatLng(latLng)
                    .withIconImage("icon").withIconSize(2f))

                // The camera is centred first, then zoomed to level 15, as two separate moves.
                mapLibre.moveCamera(CameraUpdateFactory.newLatLng(latLng))
                mapLibre.moveCamera(CameraUpdateFactory.zoomTo(15.0))
            }
        }

        // A record not yet in Sync state starts an upload on every updateInfo call. On success,
        // only the spinner is hidden here; the done icon and "uploaded" text come only from the
        // Sync branch.
        if (intervention.status == SyncStatus.Sync) {
            binding.interventionStatusLbl.text = getString(if (isAMST) R.string.interv_uploaded_amst else R.string.interv_uploaded)
            binding.uploadingView.visibility = View.GONE
            binding.uploadDoneImg.visibility = View.VISIBLE
            binding.uploadAttentionImg.visibility = View.GONE
        } else {
            binding.interventionStatusLbl.text = getString(R.string.interv_uploading)
            binding.uploadingView.visibility = View.VISIBLE
            binding.uploadDoneImg.visibility = View.GONE
            binding.uploadAttentionImg.visibility = View.GONE
            SafeManager.userManager?.uploadIntervention(intervention) { response ->
                if (bindingOpt == null) return@uploadIntervention
                binding.uploadingView.visibility = View.GONE
                if (!response.isSuccess) {
                    binding.uploadAttentionImg.visibility = View.VISIBLE
                    binding.uploadDoneImg.visibility = View.GONE
                    binding.interventionStatusLbl.text = getString(R.string.interv_upload_fail)
                }
            }
        }

        binding.coordinateLbl.text = LocationConverter.getPrintableCoordinate(this, intervention.location)
        val date = getDate(intervention.timestamp)
        val dateStr = SimpleDateFormat.getDateInstance(DateFormat.MEDIUM).format(date)
        val hourStr = SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(date)
        val group = SafeManager.userManager?.getGroup(intervention)
        // Falls back to the unknown-team text when there is no user manager or no matching group.
        val teamName = group?.name ?: getString(R.string.interv_unknow_team)
        // A null or empty slope name hides the whole slope row.
        if (intervention.slopeName?.isNotEmpty() == true) {
            binding.slopeLbl.text = intervention.slopeName
            binding.slopeView.visibility = View.VISIBLE
        } else {
            binding.slopeView.visibility = View.GONE
        }
        binding.teamLbl.text = teamName
        binding.dateLbl.text = dateStr
        binding.arrivedOnSiteLbl.text = hourStr

        // Rescue times can be edited only on the day the intervention was created. On other days
        // the edit buttons and the not-ended button are hidden and the end label reads "not
        // ended"; the involved-info observer may later overwrite that label with a delivery time.
        if (intervention.isCreatedToday) {
            binding.editCallReceivedTimeBtn.visibility = View.VISIBLE
            binding.editExternalRescueCallTimeBtn.visibility = View.VISIBLE
            binding.infoOnEditTimesLbl.text = getString(R.string.interv_rescue_times_editable_only_today)
        } else {
            binding.editCallReceivedTimeBtn.visibility = View.GONE
            binding.editExternalRescueCallTimeBtn.visibility = View.GONE
            binding.interventionNotEndedBtn.visibility = View.GONE
            binding.endOfInterventionTimeLbl.text = getString(R.string.interv_not_ended)
            binding.infoOnEditTimesLbl.text = getString(R.string.interv_rescue_times_cannot_edit)
        }

        // A set time shows a blue edit button; an unset time shows a red add button with the
        // not-set text.
        intervention.notificationReceivedTime?.let { notificationReceivedTimeTimestamp ->
            binding.callReceivedLbl.text = SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(getDate(notificationReceivedTimeTimestamp))
            binding.editCallReceivedTimeBtn.setImageResource(R.drawable.icon_edit)
            binding.editCallReceivedTimeBtn.setBackgroundResource(R.drawable.circle_blue)
        } ?: run {
            binding.callReceivedLbl.text = getString(R.string.interv_call_received_not_set)
            binding.editCallReceivedTimeBtn.setImageResource(R.drawable.icon_add)
            binding.editCallReceivedTimeBtn.setBackgroundResource(R.drawable.circle_button_red_safe)
        }

        intervention.externalRescueCallTime?.let { externalRescueCallTimeTimestamp ->
            binding.requestedExternalRescueLbl.text = SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(getDate(externalRescueCallTimeTimestamp))
            binding.editExternalRescueCallTimeBtn.setImageResource(R.drawable.icon_edit)
            binding.editExternalRescueCallTimeBtn.setBackgroundResource(R.drawable.circle_blue)
        } ?: run {
            binding.requestedExternalRescueLbl.text = getString(R.string.interv_external_rescue_not_set)
            binding.editExternalRescueCallTimeBtn.setImageResource(R.drawable.icon_add)
            binding.editExternalRescueCallTimeBtn.setBackgroundResource(R.drawable.circle_button_red_safe)
        }
    }

    override fun onStart() {
        super.onStart()

        binding.mapView.onStart()

        // Observers are rebuilt here because onStop releases them, so returning to this screen
        // resubscribes and refreshes the display.
        initializeObservers(interventionId)
    }

    private fun initializeObservers(interventionId: Int) {
        // Releases existing observers first so repeated calls do not stack duplicate
        // subscriptions.
        destroyObservers()

        // Null emissions are ignored and the last record is kept. The record is stored before the
        // binding check, so the data stays current even when no views exist.
        interventionObserver = SafeManager.userManager?.observeIntervention(interventionId) {
            it?.let { intervention ->
                this@InterventionActivity.intervention = intervention
                if (bindingOpt == null) return@observeIntervention
                updateInfo()
            }
        }
        interventionInvolvedInfoObserver = SafeManager.userManager?.getInterventionInvolvedInfoObserver(interventionId) {
            involvedInfo = it

            // Until an intervention has arrived, only involvedInfo is updated; it is still used by
            // showAlertInterventionNotEnded.
            if (!this::intervention.isInitialized) return@getInterventionInvolvedInfoObserver

            // The no-people warning appears only for interventions created today; INVISIBLE keeps
            // its layout space when hidden.
            if (it.involvedCount <= 0 && intervention.isCreatedToday) {
                bindingOpt?.warningNoPeopleImg?.visibility = View.VISIBLE
            } else {
                bindingOpt?.warningNoPeopleImg?.visibility = View.INVISIBLE
            }

            // With a last delivered time, that hour is shown as the end time and the not-ended
            // button is hidden. Without one, it is blanked and the button shown only on the
            // creation day; on other days the label keeps the text set by updateInfo.
            it.lastDeliveredTime?.let { lastDeliveredTime ->
                val date = getDate(lastDeliveredTime)
                val hourStr = SimpleDateFormat.getTimeInstance(DateFormat.SHORT).format(date)
                bindingOpt?.endOfInterventionTimeLbl?.text = hourStr
                bindingOpt?.interventionNotEndedBtn?.visibility = View.GONE
            } ?: run {
                if (intervention.isCreatedToday) {
                    bindingOpt?.endOfInterventionTimeLbl?.text = ""
                    bindingOpt?.interventionNotEndedBtn?.visibility = View.VISIBLE
                }
            }
        }
        // Each count observer writes its number into the matching badge, skipping the update when
        // the views are gone.
        personCountObserver = SafeManager.userManager?.getPeopleCountObserver(interventionId) {
            bindingOpt?.badgePerson?.text = it.toString()
        }
        skipassCountObserver = SafeManager.userManager?.getSkipassCountObserver(interventionId) {
            bindingOpt?.badgeSkipass?.text = it.toString()
        }
        photosCountObserver = SafeManager.userManager?.getPhotosCountObserver(interventionId) {
            bindingOpt?.badgePhotos?.text = it.toString()
        }
        audiosCountObserver = SafeManager.userManager?.getAudiosCountObserver(interventionId) {
            bindingOpt?.badgeAudio?.text = it.toString()
        }
        filesCountObserver = SafeManager.userManager?.getFilesCountObserver(interventionId) {
            bindingOpt?.badgeFile?.text = it.toString()
        }
    }

    override fun onStop() {
        super.onStop()
        // Releasing observers here stops UI updates while the activity is not visible.
        destroyObservers()
        binding.mapView.onStop()
    }

    /**
     * Observers that were never created are skipped by the safe calls.
     */
    private fun destroyObservers() {
        interventionObserver?.destroy()
        interventionInvolvedInfoObserver?.destroy()
        involvedCountObserver?.destroy()
        personCountObserver?.destroy()
        skipassCountObserver?.destroy()
        photosCountObserver?.destroy()
        audiosCountObserver?.destroy()
        filesCountObserver?.destroy()
    }

    override fun onResume() {
        binding.mapView.onResume()
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        binding.mapView.onPause()
    }

    override fun onDestroy() {
        binding.mapView.onDestroy()
        super.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        binding.mapView.onLowMemory()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Inflates the menu that provides the delete action.
        menuInflater.inflate(R.menu.delete_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            android.R.id.home -> {
                // Routes the toolbar home button through the back callback registered in onCreate,
                // so it gets the same finish and transition.
                onBackPressedDispatcher.onBackPressed()
                return true
            }
            // Asks for confirmation; on confirm it shows progress, deletes the intervention, and
            // closes the screen from the delete callback.
            R.id.delete_id -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(if (isAMST) R.string.interv_alert_delete_title_amst else R.string.interv_alert_delete_title)
                builder.setMessage(if (isAMST) R.string.interv_alert_delete_message_amst else R.string.interv_alert_delete_message)
                builder.setPositiveButton(R.string.interv_alert_delete_action) { di, _ ->
                    di.cancel()

                    hud.showProgress()
                    // The callback ignores its argument and closes the activity whatever result it
                    // receives.
                    SafeManager.userManager?.delete(intervention) {
                        hud.dismissImmediately()
                        finish()
                        closeAnimation(this@InterventionActivity)
                    }
                }
                builder.setNegativeButton(R.string.alert_action_cancel) { di: DialogInterface, _ -> di.cancel() }
                builder.show()
            }
        }
        // The delete branch falls through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item)
    }
}
