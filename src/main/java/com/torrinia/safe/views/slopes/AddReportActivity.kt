/*
 * Collects a new status report for a slope received through the launching intent: the user picks
 * open or closed, may type a note, and answers a list of checks fetched from SafeManager, or ticks
 * a maintenance box when the slope has none. Each fetched check becomes one CheckResult in
 * answers, a list shared by the activity and the SlopeChecksAdapter, and each row holder writes
 * the user's input straight into its CheckResult. onSave validates newIsOpen and every required
 * answer and re-binds the rows so they show their errors. It then asks for confirmation before
 * sending the status, the note, the answers and a derived maintenance flag. The slope's previous
 * report is shown at the top and opens its details when tapped.
 */
package com.torrinia.safe.views.slopes

import android.app.DatePickerDialog
import android.app.DatePickerDialog.OnDateSetListener
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityAddReportBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewSlopeCheckBooleanBinding
import com.torrinia.safe.databinding.RecviewSlopeCheckChoiceBinding
import com.torrinia.safe.databinding.RecviewSlopeCheckIntegerBinding
import com.torrinia.safe.databinding.RecviewSlopeCheckMultiChoiceBinding
import com.torrinia.safe.databinding.RecviewSlopeCheckSimpleBooleanBinding
import com.torrinia.safe.databinding.RecviewSlopeCheckTextBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.CheckResult
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.SlopeCheckOptions
import com.torrinia.safe.manager.objects.enum_.SlopeCheckType
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.ViewBindingActivity
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

class AddReportActivity : ViewBindingActivity<ActivityAddReportBinding>(ActivityAddReportBinding::inflate) {

    /**
     * Set once in onCreate from the intent extra and read by almost every later method, which is
     * why onCreate finishes early when the extra is missing.
     */
    private lateinit var slope: Slope

    private lateinit var checksAdapter: SlopeChecksAdapter
    /**
     * null until a radio button is clicked, then true for open and false for closed; nothing sets
     * it back to null, so onSave's null check is enough for the later !!.
     */
    private var newIsOpen: Boolean? = null
    /**
     * State of the maintenance check box, null until it is clicked; requireMaintenance() reads it
     * only when there are no check answers.
     */
    private var requireMaintenance: Boolean? = null
    /**
     * One CheckResult per fetched check, in list order; the adapter receives this same list, so
     * edits made in the rows are visible here at save time.
     */
    private var answers = mutableListOf<CheckResult>()

    /**
     * Last corrective date picked, shared by all Bool rows; insertDate opens the picker on it, so
     * a later picker in any row starts on the previous pick.
     */
    private var solvedAnomalyDate: Calendar = Calendar.getInstance()

    /**
     * Reads the slope, sets up the previous-report area and the radio labels, starts fetching the
     * checks, then wires the note field, the save button and back handling.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        title = getString(R.string.add_report_title)

        val extras = intent.extras
        // Uses the typed getParcelable on API 33 and up and the untyped call with an as? cast
        // below it, so a missing or wrong-typed extra gives null either way.
        val inSlope = extras?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                BundleCompat.getParcelable(it, IN_SLOPE, Slope::class.java)
            } else {
                @Suppress("DEPRECATION")
                it.getParcelable(IN_SLOPE) as? Slope
            }
        }

        inSlope?.let { safeSlope ->
            slope = safeSlope

            // With no previous report only the placeholder shows. Otherwise the radio labels
            // follow the last state: still_open and slope_closed when the last report was open,
            // slope_opened and still_close when it was closed.
            when (val last = safeSlope.lastStatus) {

                null -> {
                    binding.noReportContainer.visibility = View.VISIBLE
                    binding.reportContainer.visibility = View.GONE
                }

                else -> {
                    binding.noReportContainer.visibility = View.GONE
                    binding.reportContainer.visibility = View.VISIBLE

                    binding.slopeOpenRadioButton.text = when (last.isOpen) {
                        true -> getString(R.string.still_open)
                        else -> getString(R.string.slope_opened)
                    }

                    binding.slopeCloseRadioButton.text = when (last.isOpen) {
                        true -> getString(R.string.slope_closed)
                        else -> getString(R.string.still_close)
                    }
                }
            }

            val name = safeSlope.name
            val generalQuestion = getString(R.string.last_report_for_slope)
            // Both buttons share onRadioButtonClicked, which tells them apart by the clicked
            // view's id.
            binding.slopeOpenRadioButton.setOnClickListener {
                onRadioButtonClicked(it)
            }

            binding.slopeCloseRadioButton.setOnClickListener {
                onRadioButtonClicked(it)
            }

            binding.titleSlopeReport.text = "$generalQuestion $name"
            getSlopeChecks()

        } ?: run {
            // Without a slope the screen cannot work, so it finishes and returns before updateInfo
            // or any listener reads the uninitialized lateinit slope.
            finish()
            return
        }

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Hides the soft keyboard when the note field loses focus.
        binding.reportNoteText.setOnFocusChangeListener { view, focused ->
            if (!focused) {
                hideKeyboard(view)
            }
        }

        binding.saveBtn.setOnClickListener {
            onSave()
        }

        // Runs after the let block, so slope is already set when updateInfo reads it.
        updateInfo()
        // The back key, and through onOptionsItemSelected the toolbar up button, both close the
        // screen with the closing animation.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    /**
     * Shows the loading overlay and asks SafeManager for the slope's check lists. On success with
     * lists, it flattens the checks of every list into answers and installs the adapter. On
     * success with no lists, it swaps the checks section for the maintenance box. On failure it
     * shows a retry overlay. If userManager is null, the call is skipped and the overlay stays
     * visible.
     */
    private fun getSlopeChecks() {
        binding.loadingOverlay.loading.visibility = View.VISIBLE
        SafeManager.userManager?.getSlopeCheckList(slope.id) { response, checkLists ->
            if (response.isSuccess) {
                binding.loadingOverlay.loading.visibility = View.GONE
                // A non-empty result whose lists hold no checks still leaves answers empty; the
                // adapter then shows a single empty row.
                if (checkLists.isNotEmpty()) {
                    // Each check gets a CheckResult built with nulls, an empty SlopeCheckOptions
                    // list and false, the unanswered state that onSave tests against.
                    checkLists.forEach { checkList ->
                        checkList.checks.forEach { slopeCheck ->
                            answers.add(
                                CheckResult(
                                    slopeCheck, null, null, null, null,
                                    ArrayList<SlopeCheckOptions>(), null, false, null, null
                                )
                            )
                        }
                    }
                    // The adapter is created only here, after answers is filled, which is why
                    // onSave touches it only when answers has entries.
                    checksAdapter = SlopeChecksAdapter()
                    checksAdapter.checkResults = answers
                    checksAdapter.isSaving = false
                    binding.slopeChecksList.layoutManager = LinearLayoutManager(this)
                    binding.slopeChecksList.adapter = checksAdapter

                } else {
                    // With no check lists, maintenance is asked directly through the check box
                    // instead of being derived from Bool answers.
                    binding.checksSection.visibility = View.GONE
                    binding.maintenanceSection.visibility = View.VISIBLE
                    binding.slopeMaintenanceCheckBox.setOnClickListener {
                        onCheckBoxClicked(it)
                    }
                }
            } else {
                binding.noInternetOverlay.overlayNoInternet.visibility = View.VISIBLE
                // Retry hides the overlay and fetches again; answers is only appended to on
                // success, so a failed attempt adds no duplicate rows.
                binding.noInternetOverlay.noInternetButton.setOnClickListener {
                    binding.noInternetOverlay.overlayNoInternet.visibility = View.GONE
                    getSlopeChecks()
                }
            }
        }

    }

    /**
     * Stores the box's new checked state; it is only wired in the no-checks branch of
     * getSlopeChecks.
     */
    private fun onCheckBoxClicked(view: View) {
        if (view is CheckBox) {
            requireMaintenance = view.isChecked
        }
    }

    /**
     * Maps the clicked radio button to newIsOpen and hides the error that onSave shows when no
     * state was picked; a click that leaves the button unchecked does not change newIsOpen.
     */
    private fun onRadioButtonClicked(view: View) {
        if (view is RadioButton) {
            val checked = view.isChecked
            when (view.id) {
                R.id.slopeOpenRadioButton -> {
                    if (checked) {
                        newIsOpen = true
                    }
                }

                R.id.slopeCloseRadioButton -> {
                    if (checked) {
                        newIsOpen = false
                    }
                }
            }

            binding.radioGroupError.visibility = View.GONE
        }
    }

    /**
     * Fills the previous-report card from slope.lastStatus: date, note, open or closed icon and
     * label, maintenance marker, creator and invalidation look. It does nothing when there is no
     * last status, which matches the placeholder chosen in onCreate.
     */
    private fun updateInfo() {
        val value = slope.lastStatus
        value?.let {
            binding.slopeStatus.dateTimeLabel.text =
                value.createdAtString
            binding.slopeStatus.messageLabel.text = value.note
            val noteText = value.note
            binding.slopeStatus.messageLabel.text = noteText

            // Set status label
            val statusString = if (value.isOpen) {
                binding.slopeStatus.statusIcon.setImageResource(R.drawable.icon_done)
                getString(R.string.opened)
            } else {
                binding.slopeStatus.statusIcon.setImageResource(R.drawable.icon_failed)
                getString(R.string.closed)
            }

            // When maintenance was required, the label appends but_need_maintenance to the opened
            // or closed string, e.g. the opened text followed by the but_need_maintenance text for
            // an open slope that needs work.
            if (value.requireMaintenance) {
                binding.slopeStatus.maintenanceIcon.visibility = View.VISIBLE
                binding.slopeStatus.lastStatusLabel.text =
                    statusString + getString(R.string.but_need_maintenance)
            } else {
                binding.slopeStatus.maintenanceIcon.visibility = View.GONE
                binding.slopeStatus.lastStatusLabel.text = statusString
            }

            value.requireMaintenance.let {
                if (it) binding.slopeStatus.maintenanceIcon.visibility =
                    View.VISIBLE else binding.slopeStatus.maintenanceIcon.visibility = View.GONE
            }

            // Without a creator, the whole creator row is hidden instead of left blank.
            value.creator?.let {
                binding.slopeStatus.creatorLabel.text =
                    value.creator
            } ?: run {
                binding.slopeStatus.creatorSection.visibility =
                    View.GONE
            }

            // An invalidation date marks the old report: its angle badge shows and the details
            // fade to 60% opacity.
            value.invalidationDate?.let {
                binding.slopeStatus.invalidationAngle.visibility =
                    View.VISIBLE
                binding.slopeStatus.reportDetails.alpha = 0.6f
            } ?: run {
                binding.slopeStatus.invalidationAngle.visibility =
                    View.GONE
            }

            // Tapping the card opens ReportDetailsActivity with the last status as its REPORT
            // extra.
            binding.reportContainer.setOnClickListener {
                val intent = Intent(this, ReportDetailsActivity::class.java)
                intent.putExtra(ReportDetailsActivity.REPORT, slope.lastStatus)
                startActivity(intent)
                openAnimation()
            }

        }
    }

    /**
     * Asks the input method manager to hide the keyboard for the window that holds the view, with
     * no extra flags.
     */
    private fun hideKeyboard(view: View) {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Every menu item, in practice the up arrow, goes through the back dispatcher, so it runs the
     * same callback as the back key.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Validates, shows the field errors, then confirms and sends. isValid is only ever set to
     * false, so one missing field blocks the save while every other field is still checked and
     * marked.
     */
    private fun onSave() {
        // Validate the fields
        var isValid = true

        // A missing open or closed choice shows the radio group error, which onRadioButtonClicked
        // hides again.
        if (newIsOpen == null) {
            binding.radioGroupError.visibility = View.VISIBLE
            isValid = false
        }

        // Trimmed, so a note of only spaces is sent as an empty string.
        val noteTxt = binding.reportNoteText.text.toString().trim()

        if (answers.size > 0) {
            // Only required checks are tested, and optional ones may stay unanswered. Text and
            // Integer answers are null whenever their field is empty, and for Integer also when
            // the text is not a valid Int, because the row watchers store null in those cases.
            for (result in answers) {
                if (result.slopeCheck.required) {
                    when (result.slopeCheck.type) {
                        SlopeCheckType.Choice -> {
                            if (result.answerChoice == null) isValid = false
                        }

                        SlopeCheckType.MultiChoice -> {
                            if (result.answerMultiChoice.isEmpty()) isValid = false
                        }

                        SlopeCheckType.Text -> {
                            if (result.answerText == null) isValid = false
                        }

                        SlopeCheckType.Integer -> {
                            if (result.answerInteger == null) isValid = false
                        }

                        SlopeCheckType.SimpleBool -> {
                            if (result.answerBool == null) isValid = false
                        }

                        // A Bool answered no also needs an anomaly text and, when marked solved, a
                        // corrective action date; a yes answer needs nothing more.
                        SlopeCheckType.Bool -> {
                            if (result.answerBool == null) isValid = false
                            if (result.answerBool == false) {
                                if (result.anomaly == null) isValid = false
                                if (result.resolved) {
                                    if (result.correctiveActionDate == null) isValid = false
                                }
                            }
                        }
                    }
                }
            }
            // Re-binds every row with isSaving set, so each required but unanswered row shows its
            // own error; this runs even when every answer is valid.
            checksAdapter.isSaving = true
            checksAdapter.notifyDataSetChanged()
        }

        // Returns before the dialog, so nothing is sent while any rule fails.
        if (!isValid) {
            hud.showError(getString(R.string.form_error_general))
            return
        }

        // Show the confirmation dialog
        val confirmDialog = AlertDialog.Builder(this).apply {
            setTitle(R.string.alert_person_save_title)
            setMessage(R.string.alert_slope_save_message)
            setPositiveButton(R.string.alert_action_save) { _, _ ->

                // Show the progress
                hud.showProgress()

                // newIsOpen is non-null here because validation returned otherwise. The
                // maintenance flag is computed when the user confirms, from the answers as they
                // stand at that moment.
                SafeManager.userManager?.addSlopeStatusWithCheckResults(
                    newIsOpen!!,
                    requireMaintenance(),
                    noteTxt,
                    answers,
                    slope.id
                ) { response, _ ->
                    if (response.isSuccess) {
                        // Success reports RESULT_OK to the caller and closes the screen; on
                        // failure the HUD shows an error and the form stays open with its input
                        // intact.
                        hud.dismiss()
                        setResult(RESULT_OK)
                        finish()
                        closeAnimation()
                    } else {
                        hud.showError(getString(R.string.generic_error))
                    }
                }
            }
            setNegativeButton(R.string.alert_action_cancel, null)
            setCancelable(true)
        }

        confirmDialog.show()
    }

    /**
     * With no check answers, the check box decides. Otherwise maintenance is needed as soon as any
     * Bool check was answered no and not marked solved. E.g. a Bool no that is resolved plus a
     * Bool yes gives false, and adding a Bool no that is not resolved gives true. SimpleBool
     * answers never count, and with no answers and the box unchecked or untouched the loop over
     * the empty list gives false.
     */
    private fun requireMaintenance(): Boolean {
        return if (answers.isEmpty() && requireMaintenance == true) {
            true
        } else {
            var needsMaintenance = false
            for (result in answers) {
                if (result.slopeCheck.type == SlopeCheckType.Bool && result.answerBool != null) {
                    if (result.answerBool == false && !result.resolved) {
                        needsMaintenance = true
                        break
                    }
                }
            }
            needsMaintenance
        }
    }

    /**
     * Opens a date picker on solvedAnomalyDate and sends the pick to the given row listener; a
     * maxDate of now keeps future dates out of reach.
     */
    private fun insertDate(dateListener: OnDateSetListener) {
        val dpDialog = DatePickerDialog(
            this,
            dateListener,
            solvedAnomalyDate.get(Calendar.YEAR),
            solvedAnomalyDate.get(Calendar.MONTH),
            solvedAnomalyDate.get(Calendar.DAY_OF_MONTH)
        )
        dpDialog.datePicker.maxDate = Date().time
        dpDialog.show()
    }

    /**
     * Row for a Bool check: yes or no buttons, and for no an anomaly text and a solved or not
     * solved choice, plus corrective action text and date when solved. Every change is written
     * into the CheckResult the row was last bound to.
     */
    inner class SlopeCheckBooleanHolder(v: RecviewSlopeCheckBooleanBinding) :
        RecyclerView.ViewHolder(v.root), View.OnClickListener {

        var view: RecviewSlopeCheckBooleanBinding = v
        private var checkResult: CheckResult? = null
        /**
         * Formats the corrective date as day/month/year in the device locale.
         */
        private val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

        // Shows the picked date and stores it as the corrective action date
        private val dateListener =
            OnDateSetListener { _, year, month, day ->
                val c = Calendar.getInstance()
                // DatePickerDialog months are zero-based like Calendar.MONTH, so they pass through
                // unchanged; the time of day stays that of Calendar.getInstance().
                c.set(Calendar.YEAR, year)
                c.set(Calendar.MONTH, month)
                c.set(Calendar.DAY_OF_MONTH, day)
                view.logDate.setText(sdf.format(c.time))
                // Keeps the pick so the next picker, in any row, opens on it, and stores it on the
                // bound check; checkResult is already set because the picker can only be opened
                // after bind.
                solvedAnomalyDate = c
                checkResult!!.correctiveActionDate = solvedAnomalyDate.time
            }

        init {
            view.root.setOnClickListener(this)
        }

        /**
         * Shows the check's question and state, raises required errors during a save pass, and
         * installs the click and text listeners for this check.
         */
        fun bind(checkResult: CheckResult, isSaving: Boolean) {
            this.checkResult = checkResult
            // A recycled row shows this check's texts; the watchers of earlier binds write into
            // the check the row shows now.
            view.anomalyDescriptionText.setText(checkResult.anomaly)
            view.correctiveActionsText.setText(checkResult.correctiveAction)

            // Error markers are only raised here, during a save pass; the answer buttons and the
            // text watchers hide them again.
            if (isSaving) {
                if (checkResult.answerBool == null && checkResult.slopeCheck.required) {
                    view.checkError.visibility = View.VISIBLE
                }
            }

            // Anomaly text input error
            if (isSaving) {
                if (checkResult.answerBool == false && checkResult.slopeCheck.required) {
                    if (checkResult.anomaly == null) view.anomalyError.visibility =
                        View.VISIBLE
                }
            }

            val title = checkResult.slopeCheck.question
            // Required checks get a trailing asterisk, e.g. the question "Lift working" is shown
            // as "Lift working *".
            view.fieldTitle.text =
                if (checkResult.slopeCheck.required) "$title *" else title

            if (checkResult.slopeCheck.description.isNullOrEmpty()) {
                view.fieldDescription.visibility = View.GONE
            } else {
                view.fieldDescription.text = checkResult.slopeCheck.description
            }

            // Yes clears any anomaly data both on screen and in the result, highlights yes, and
            // resets the solved buttons to not solved, so a later no starts clean.
            view.yesAnswer.setOnClickListener {
                view.noAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )

                view.yesAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )

                view.problemSection.visibility = View.GONE
                view.separator.visibility = View.VISIBLE
                view.separatorSecondary.visibility = View.GONE

                // Clearing the fields fires the text watchers, which already set the texts to
                // null; the explicit nulls below also cover correctiveActionDate, which has no
                // watcher.
                view.anomalyDescriptionText.text?.clear()
                view.correctiveActionsText.text?.clear()

                checkResult.anomaly = null
                checkResult.correctiveActionDate = null
                checkResult.correctiveAction = null

                checkResult.answerBool = true
                checkResult.resolved = false

                view.checkError.visibility = View.GONE
                view.anomalyError.visibility = View.GONE

                view.solvedButton.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )

                view.notSolvedButton.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )

                view.correctiveActionsSection.visibility = View.GONE
            }

            view.noAnswer.setOnClickListener {
                view.yesAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )

                view.noAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )

                // The problem section fades in from fully transparent over one second;
                // setListener(null) drops any listener left on this view's animator.
                view.problemSection.apply {
                    alpha = 0f
                    visibility = View.VISIBLE
                    animate()
                        .alpha(1f)
                        .setDuration(1000)
                        .setListener(null)
                }

                view.separator.visibility = View.GONE
                view.separatorSecondary.visibility = View.VISIBLE

                // Switching to "no" keeps the anomaly text already typed but resets the resolution
                // as "not solved" does, so the corrective section must be confirmed again.
                checkResult.answerBool = false
                view.notSolvedButton.performClick()
                view.checkError.visibility = View.GONE
            }

            // Solved stamps the current time as the corrective date, which the date picker can
            // later replace, and shows the corrective section.
            view.solvedButton.setOnClickListener {
                view.solvedButton.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )

                view.notSolvedButton.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )
                checkResult.resolved = true
                checkResult.correctiveActionDate = Date()
                view.correctiveActionsSection.visibility = View.VISIBLE
            }

            // Not solved drops the corrective action and its date, so taking back a solution
            // leaves no old values; the anomaly text stays.
            view.notSolvedButton.setOnClickListener {
                view.solvedButton.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )

                view.notSolvedButton.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )
                checkResult.resolved = false
                checkResult.correctiveActionDate = null
                checkResult.correctiveAction = null
                view.correctiveActionsSection.visibility = View.GONE
            }

            // The row's corrective action date, or today while none is set.
            view.logDate.setText(sdf.format(checkResult.correctiveActionDate ?: Date()))

            // Each tap opens the picker with this holder's listener, so the picked date goes to
            // the check bound here.
            view.logDateSection.setOnClickListener {
                insertDate(dateListener)
            }

            view.anomalyDescriptionText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Empty text is stored as null, so onSave's anomaly check treats a cleared
                    // field as missing.
                    this@SlopeCheckBooleanHolder.checkResult!!.anomaly = if (s.isNullOrEmpty()) null else s.toString()
                    view.anomalyError.visibility = View.GONE
                }
            })

            view.correctiveActionsText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // Follows the same empty-to-null rule for the corrective action text; onSave
                    // does not require this field.
                    this@SlopeCheckBooleanHolder.checkResult!!.correctiveAction = if (s.isNullOrEmpty()) null else s.toString()
                }
            })
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Row for a SimpleBool check: only yes or no, with no anomaly or corrective follow-up, and its
     * no answer never feeds requireMaintenance().
     */
    inner class SlopeCheckSimpleBooleanHolder(v: RecviewSlopeCheckSimpleBooleanBinding) :
        RecyclerView.ViewHolder(v.root), View.OnClickListener {

        private var view: RecviewSlopeCheckSimpleBooleanBinding = v
        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        fun bind(checkResult: CheckResult, isSaving: Boolean) {
            this.checkResult = checkResult

            if (isSaving) {
                if (checkResult.answerBool == null && checkResult.slopeCheck.required) {
                    view.checkError.visibility = View.VISIBLE
                }
            }

            val title = checkResult.slopeCheck.question
            view.fieldTitle.text =
                if (checkResult.slopeCheck.required) "$title *" else title

            if (checkResult.slopeCheck.description.isNullOrEmpty()) {
                view.fieldDescription.visibility = View.GONE
            } else {
                view.fieldDescription.text = checkResult.slopeCheck.description
            }

            view.yesAnswer.setOnClickListener {
                view.noAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )

                view.yesAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )

                // Yes also clears the anomaly fields, so the result carries only the boolean.
                checkResult.anomaly = null
                checkResult.correctiveActionDate = null
                checkResult.correctiveAction = null

                checkResult.answerBool = true
                checkResult.resolved = false
                view.checkError.visibility = View.GONE
            }

            view.noAnswer.setOnClickListener {
                view.yesAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_border_white
                )

                view.noAnswer.background = ContextCompat.getDrawable(
                    it.context, R.drawable.record_button_radius_blue_border_gray
                )

                // No leaves the resolution false; onSave only requires that some answer was given.
                checkResult.answerBool = false
                checkResult.resolved = false
                view.checkError.visibility = View.GONE
            }
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Row for a free-text check, writing the field's text into answerText.
     */
    inner class SlopeCheckTextHolder(v: RecviewSlopeCheckTextBinding) :
        RecyclerView.ViewHolder(v.root), View.OnClickListener {

        var view: RecviewSlopeCheckTextBinding = v
        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        fun bind(checkResult: CheckResult, isSaving: Boolean) {
            this.checkResult = checkResult
            // checkResult is assigned before setText, so any watcher from an earlier bind that
            // fires here stores this check's own text back into this check.
            view.input.setText(checkResult.answerText)

            if (isSaving) {
                if (checkResult.answerText == null && checkResult.slopeCheck.required) {
                    view.inputError.visibility = View.VISIBLE
                }
            }

            val title = checkResult.slopeCheck.question
            view.fieldTitle.text =
                if (checkResult.slopeCheck.required) "$title *" else title

            // Without a description the hint falls back to default_input_hint; with one, the
            // description itself is the hint.
            view.input.hint = if (checkResult.slopeCheck.description.isNullOrEmpty()) {
                getString(R.string.default_input_hint)
            } else {
                checkResult.slopeCheck.description
            }

            view.input.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                // Empty text becomes null, so a required text check that the user cleared fails
                // validation again.
                override fun afterTextChanged(s: Editable?) {
                    this@SlopeCheckTextHolder.checkResult!!.answerText = if (s.isNullOrEmpty()) null else s.toString()
                    view.inputError.visibility = View.GONE
                }
            })

        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Row for an Integer check, parsing the field into answerInteger.
     */
    inner class SlopeCheckIntegerHolder(v: RecviewSlopeCheckIntegerBinding) :
        RecyclerView.ViewHolder(v.root), View.OnClickListener {

        var view: RecviewSlopeCheckIntegerBinding = v
        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        fun bind(checkResult: CheckResult, isSaving: Boolean) {
            this.checkResult = checkResult
            // A null answer sets empty text, which the watchers turn back into null.
            view.inputNumber.setText(checkResult.answerInteger?.toString())

            if (isSaving) {
                if (checkResult.answerInteger == null && checkResult.slopeCheck.required) {
                    view.inputError.visibility = View.VISIBLE
                }
            }

            val title = checkResult.slopeCheck.question
            view.fieldTitle.text =
                if (checkResult.slopeCheck.required) "$title *" else title

            if (checkResult.slopeCheck.description.isNullOrEmpty()) {
                view.fieldDescription.visibility = View.GONE
            } else {
                view.fieldDescription.text = checkResult.slopeCheck.description
            }

            view.inputNumber.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

                override fun afterTextChanged(s: Editable?) {
                    // toIntOrNull gives null for empty, non-numeric or out-of-range text, e.g.
                    // "42" stores 42 while "-" or "3000000000" store null, so onSave treats them
                    // as unanswered.
                    this@SlopeCheckIntegerHolder.checkResult!!.answerInteger = s?.toString()?.toIntOrNull()
                    view.inputError.visibility = View.GONE
                }
            })
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Row for a MultiChoice check: one toggle button per option, each adding or removing its
     * option in answerMultiChoice.
     */
    inner class SlopeCheckMultiChoiceHolder(v: RecviewSlopeCheckMultiChoiceBinding) :
        RecyclerView.ViewHolder(v.root), View.OnClickListener {

        private var view: RecviewSlopeCheckMultiChoiceBinding = v
        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        fun bind(checkResult: CheckResult, isSaving: Boolean) {
            this.checkResult = checkResult

            val title = checkResult.slopeCheck.question
            view.fieldTitle.text =
                if (checkResult.slopeCheck.required) "$title *" else title

            if (checkResult.slopeCheck.description.isNullOrEmpty()) {
                view.fieldDescription.visibility = View.GONE
            } else {
                view.fieldDescription.text = checkResult.slopeCheck.description
            }

            // Buttons are built only while nothing is selected; once any option is chosen, a
            // rebind leaves the buttons already in the layout and their highlights as they are.
            if (checkResult.answerMultiChoice.isEmpty()) {
                view.buttonLayout.removeAllViews()

                if (isSaving) {
                    if (checkResult.slopeCheck.required) {
                        view.choiceError.visibility = View.VISIBLE
                    }
                }

                val choiceButtons = mutableListOf<Button>()
                // All buttons share one LayoutParams with 5 px left and right margins and 10 px
                // top and bottom margins, since setMargins takes pixels.
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val t = 10
                val r = 5
                val b = 10
                val l = 5

                lp.setMargins(l, t, r, b)

                checkResult.slopeCheck.options.forEach { option ->
                    val button = Button(applicationContext)
                    button.text = option.value
                    button.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.record_button_radius_border_white
                    )
                    button.setTextColor(
                        ContextCompat.getColor(
                            applicationContext, R.color.black
                        )
                    )
                    button.layoutParams = lp

                    // Toggles the option: a selected one is removed and gets the white background,
                    // an unselected one is added and gets the highlighted background; any click
                    // clears the row error.
                    button.setOnClickListener {
                        if (checkResult.answerMultiChoice.contains(option)) {
                            checkResult.answerMultiChoice.remove(option)
                            button.background = ContextCompat.getDrawable(
                                it.context, R.drawable.record_button_radius_border_white
                            )
                        } else {
                            checkResult.answerMultiChoice.add(option)
                            button.background = ContextCompat.getDrawable(
                                it.context, R.drawable.record_button_radius_blue_border_gray
                            )
                        }
                        view.choiceError.visibility = View.GONE
                    }

                    choiceButtons.add(button)

                    view.buttonLayout.addView(button)
                }
            }
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Row for a single Choice check whose buttons act like radio buttons, storing the last clicked
     * option in answerChoice.
     */
    inner class SlopeCheckChoiceHolder(v: RecviewSlopeCheckChoiceBinding) :
        RecyclerView.ViewHolder(v.root), View.OnClickListener {

        private var view: RecviewSlopeCheckChoiceBinding = v
        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        fun bind(checkResult: CheckResult, isSaving: Boolean) {
            this.checkResult = checkResult

            val title = checkResult.slopeCheck.question
            view.fieldTitle.text =
                if (checkResult.slopeCheck.required) "$title *" else title

            if (checkResult.slopeCheck.description.isNullOrEmpty()) {
                view.fieldDescription.visibility = View.GONE
            } else {
                view.fieldDescription.text = checkResult.slopeCheck.description
            }

            // Buttons are built only while answerChoice is null; after a choice, a rebind keeps
            // the buttons already in the layout.
            if (checkResult.answerChoice == null) {
                view.buttonLayout.removeAllViews()

                if (isSaving) {
                    if (checkResult.slopeCheck.required) {
                        view.choiceError.visibility = View.VISIBLE
                    }
                }

                val choiceButtons = mutableListOf<Button>()
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )

                val t = 10
                val r = 5
                val b = 10
                val l = 5

                lp.setMargins(l, t, r, b)

                checkResult.slopeCheck.options.forEach { option ->
                    val button = Button(applicationContext)
                    button.text = option.value
                    button.background = ContextCompat.getDrawable(
                        applicationContext,
                        R.drawable.record_button_radius_border_white
                    )
                    button.setTextColor(
                        ContextCompat.getColor(
                            applicationContext, R.color.black
                        )
                    )
                    button.layoutParams = lp

                    button.setOnClickListener {
                        // resetButtons whitens every button from this build, via the captured
                        // choiceButtons list, before the clicked one is highlighted, so only one
                        // shows as chosen.
                        resetButtons(choiceButtons)
                        button.background = ContextCompat.getDrawable(
                            it.context, R.drawable.record_button_radius_blue_border_gray
                        )
                        checkResult.answerChoice = option
                        view.choiceError.visibility = View.GONE
                    }

                    choiceButtons.add(button)

                    view.buttonLayout.addView(button)
                }
            }
        }

        /**
         * Restores the unselected background on each given button.
         */
        private fun resetButtons(choiceButtons: MutableList<Button>) {
            choiceButtons.forEach { button ->
                button.background = ContextCompat.getDrawable(
                    button.context, R.drawable.record_button_radius_border_white
                )
            }
        }

        override fun onClick(v: View) {

        }
    }

    /**
     * Turns checkResults into one row per check and picks the holder class from the check type;
     * with no results it shows a single empty row. isSaving is passed to every bind, so the rows
     * know when to show required errors.
     */
    inner class SlopeChecksAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var checkResults: List<CheckResult> = listOf()
        var isSaving = false

        /**
         * An empty list still yields one row: 0 results give a count of 1 for the placeholder,
         * while 4 results give 4.
         */
        override fun getItemCount(): Int {
            return if (checkResults.isNullOrEmpty()) {
                1
            } else {
                checkResults.count()
            }
        }

        /**
         * Maps a check type to its view-type constant; positions outside the list, which only
         * occur for the placeholder row, get -1.
         */
        override fun getItemViewType(position: Int): Int {
            return when (position) {

                in 0 until checkResults.size -> {
                    return when (checkResults[position].slopeCheck.type) {
                        SlopeCheckType.Bool -> BOOL
                        SlopeCheckType.SimpleBool -> SIMPLEBOOL
                        SlopeCheckType.Integer -> INTEGER
                        SlopeCheckType.Choice -> CHOICE
                        SlopeCheckType.MultiChoice -> MULTICHOICE
                        SlopeCheckType.Text -> TEXT
                    }
                }

                else -> -1
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup, viewType: Int,
        ): RecyclerView.ViewHolder {
            // Emptiness is tested before viewType, so the placeholder row of type -1 becomes an
            // EmptyHolder; in the other branch, BOOL and any unmatched type both get the Bool row.
            return when (checkResults.isNullOrEmpty()) {

                true -> {
                    val inflater = LayoutInflater.from(parent.context)
                    val itemBinding = RecviewEmptyItemBinding.inflate(inflater, parent, false)
                    EmptyHolder(itemBinding)
                }

                else -> {
                    val inflater = LayoutInflater.from(parent.context)

                    when (viewType) {
                        TEXT -> {
                            val itemBinding =
                                RecviewSlopeCheckTextBinding.inflate(inflater, parent, false)
                            SlopeCheckTextHolder(itemBinding)
                        }

                        INTEGER -> {
                            val itemBinding =
                                RecviewSlopeCheckIntegerBinding.inflate(
                                    inflater, parent, false
                                )
                            SlopeCheckIntegerHolder(itemBinding)
                        }

                        CHOICE -> {
                            val itemBinding =
                                RecviewSlopeCheckChoiceBinding.inflate(inflater, parent, false)
                            SlopeCheckChoiceHolder(itemBinding)
                        }

                        MULTICHOICE -> {
                            val itemBinding =
                                RecviewSlopeCheckMultiChoiceBinding.inflate(
                                    inflater, parent, false
                                )
                            SlopeCheckMultiChoiceHolder(itemBinding)
                        }

                        SIMPLEBOOL -> {
                            val itemBinding =
                                RecviewSlopeCheckSimpleBooleanBinding.inflate(
                                    inflater, parent, false
                                )
                            SlopeCheckSimpleBooleanHolder(itemBinding)
                        }

                        else -> {
                            val itemBinding =
                                RecviewSlopeCheckBooleanBinding.inflate(
                                    inflater, parent, false
                                )
                            SlopeCheckBooleanHolder(itemBinding)
                        }
                    }
                }
            }
        }

        /**
         * Binds by the result's type and only when the holder has the matching class; a holder of
         * another class is left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (checkResults.isNullOrEmpty()) {
                true -> {
                    if (holder is EmptyHolder) {
                        // The placeholder row shows the generic_error string.
                        holder.bind(R.string.generic_error)
                    }
                }

                else -> {
                    val result: CheckResult = checkResults[position]
                    when (result.slopeCheck.type) {
                        SlopeCheckType.Bool -> {
                            if (holder is SlopeCheckBooleanHolder) {
                                holder.bind(result, isSaving)
                            }
                            return
                        }

                        SlopeCheckType.SimpleBool -> {
                            if (holder is SlopeCheckSimpleBooleanHolder) {
                                holder.bind(result, isSaving)
                            }
                            return
                        }

                        SlopeCheckType.Integer -> {
                            if (holder is SlopeCheckIntegerHolder) {
                                holder.bind(result, isSaving)
                            }
                            return
                        }

                        SlopeCheckType.Choice -> {
                            if (holder is SlopeCheckChoiceHolder) {
                                holder.bind(result, isSaving)
                            }
                            return
                        }

                        SlopeCheckType.MultiChoice -> {
                            if (holder is SlopeCheckMultiChoiceHolder) {
                                holder.bind(result, isSaving)
                            }
                            return
                        }

                        SlopeCheckType.Text -> {
                            if (holder is SlopeCheckTextHolder) {
                                holder.bind(result, isSaving)
                            }
                            return
                        }
                    }
                }
            }
        }
    }

    /**
     * IN_SLOPE is the intent extra key for the Slope; the other constants are the adapter's view
     * types, one per SlopeCheckType.
     */
    companion object {
        const val IN_SLOPE = "IN_SLOPE"

        const val BOOL = 0
        const val TEXT = 1
        const val INTEGER = 2
        const val CHOICE = 3
        const val MULTICHOICE = 4
        const val SIMPLEBOOL = 5
    }
}
