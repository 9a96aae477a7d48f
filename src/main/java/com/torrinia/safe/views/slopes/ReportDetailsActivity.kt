/*
 * Shows one slope-opening report received through the launching Intent and lets the user
 * invalidate it. onCreate reads the report into the `report` field, and showReport then fills the
 * bound views and attaches an adapter that builds one row per check result. The adapter maps each
 * check's type to a view-type constant, creates the matching holder for that constant and binds
 * the result through it; an empty result list produces a single placeholder row instead.
 * Invalidation asks for confirmation, calls the user manager, and on success sets RESULT_OK and
 * closes the screen after a one-second delay.
 */
package com.torrinia.safe.views.slopes

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.content.Intent
import androidx.activity.addCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityReportDetailsBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewSlopeReviewBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.CheckResult
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.manager.objects.enum_.SlopeCheckType
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.ViewBindingActivity
import java.util.Timer
import kotlin.concurrent.timerTask

class ReportDetailsActivity : ViewBindingActivity<ActivityReportDetailsBinding>(ActivityReportDetailsBinding::inflate) {

    /**
     * Assigned only in onCreate, and only when the extras hold a SlopeOpeningStatus; any read
     * before that throws UninitializedPropertyAccessException.
     */
    private lateinit var report: SlopeOpeningStatus

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = getString(R.string.report_details)

        // On API 33 and above the typed BundleCompat getter is used, and below it the deprecated
        // untyped getter with a safe cast, so missing extras or a value of another type both give
        // null here rather than an exception.
        val report = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.extras?.let {
            BundleCompat.getParcelable(it,REPORT,
                SlopeOpeningStatus::class.java) } else @Suppress("DEPRECATION") intent.extras?.getParcelable(REPORT) as? SlopeOpeningStatus?
        if (report!= null) this.report = report else {
            // Without a report the screen closes at once, and the return keeps showReport from
            // reading the unassigned lateinit field.
            finish()
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        showReport()
        // Back presses finish the activity and then run closeAnimation; the Up button is routed
        // here too through onOptionsItemSelected.
        onBackPressedDispatcher.addCallback(this){
            finish()
            closeAnimation()
        }
    }

    private fun showReport() {
        binding.apply {
            dateLabel.text = report.createdAtString
            notesLabel.text = report.note
            // GONE rather than INVISIBLE, so the icon takes no space when no maintenance is
            // required.
            if (report.requireMaintenance) {
                maintenanceIcon.visibility = View.VISIBLE
                maintenanceLabel.text = getString(R.string.alert_option_yes)
            } else {
                maintenanceIcon.visibility = View.GONE
                maintenanceLabel.text = getString(R.string.alert_option_no)
            }
            if (report.isOpen) {
                statusIcon.setImageResource(R.drawable.icon_done)
                statusLabel.text = getString(R.string.opened)
            } else {
                statusIcon.setImageResource(R.drawable.icon_failed)
                statusLabel.text = getString(R.string.closed)
            }
            userLabel.text = report.creator
            // The adapter is built from the report's check results and renders at least one row
            // even when that list is empty.
            slopeChecksList.layoutManager = LinearLayoutManager(this@ReportDetailsActivity)
            slopeChecksList.adapter = SlopeChecksAdapter(report.checkResult)
            // The listener is set in both branches below, but once the report is invalidated its
            // button section is hidden, so it cannot be tapped.
            invalidateBtn.setOnClickListener { invalidateReport() }
            // A non-null invalidation date dims the details to 60% opacity, shows the banner and
            // hides the invalidate button.
            if (report.invalidationDate != null) {
                detailsSection.alpha = 0.6F
                invalidatedSection.visibility = View.VISIBLE
                invalidateButtonSection.visibility = View.GONE
                // The resource string is a format pattern whose placeholder receives the formatted
                // invalidation date.
                invalidatedAlert.text = String.format(getString(R.string.report_invalidated_on), report.invalidationDateString)
            } else {
                invalidatedSection.visibility = View.GONE
                invalidateButtonSection.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Only the positive button sends the request; Cancel, the back key or a tap outside the dialog
     * (cancelable is true) just dismiss it.
     */
    private fun invalidateReport() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.alert_report_invalidation_title)
        builder.setMessage(R.string.invalidate_button_message)
        builder.setPositiveButton(R.string.invalidate) { _, _ ->
            SafeManager.userManager?.invalidateReport(report.id) {
                if (it.isSuccess) {
                    // show success message
                    hud.showSuccess(getString(R.string.invalidated_successful))
                    // RESULT_OK with an empty Intent tells the caller the report changed, so it
                    // can reload it.
                    setResult(Activity.RESULT_OK, Intent())
                    // close the screen after one second
                    val timer = Timer()
                    // A one-shot java.util.Timer task runs finish after 1000 ms, which leaves the
                    // success message on screen before the activity closes.
                    timer.schedule(
                        timerTask {
                            finish() },
                        1000
                    )
                } else {
                    hud.showError(getString(R.string.generic_error))
                }
            }
        }
        builder.setNegativeButton(R.string.alert_action_cancel, null)
        builder.setCancelable(true)
        builder.show()
    }

    /**
     * Every menu item, the home Up arrow included, goes to the back dispatcher and so to the
     * callback registered in onCreate; returning true marks the event handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    /**
     * Supplies the check rows: one per result, or a single placeholder row when the list is empty.
     */
    inner class SlopeChecksAdapter(private val checkResults: List<CheckResult>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * For example, an empty list gives a count of 1 (the placeholder) and three results give
         * 3.
         */
        override fun getItemCount(): Int = if (checkResults.isEmpty()) 1 else checkResults.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The safe casts mean a holder of an unexpected kind is left unbound instead of
            // throwing ClassCastException.
            if (checkResults.isEmpty()) (holder as? EmptyHolder)?.bind(R.string.no_checks)
            else {
                // This branch must match getItemViewType below, because the holder being cast was
                // created from that method's constant.
                when (checkResults[position].slopeCheck.type) {
                    SlopeCheckType.Bool -> (holder as? SlopeCheckBooleanHolder)?.bind(
                        checkResults[position]
                    )
                    SlopeCheckType.Text -> (holder as? SlopeCheckTextHolder)?.bind(
                        checkResults[position]
                    )
                    SlopeCheckType.Integer -> (holder as? SlopeCheckIntegerHolder)?.bind(
                        checkResults[position]
                    )
                    SlopeCheckType.Choice -> (holder as? SlopeCheckChoiceHolder)?.bind(
                        checkResults[position]
                    )
                    SlopeCheckType.MultiChoice -> (holder as? SlopeCheckMultiChoiceHolder)?.bind(
                        checkResults[position]
                    )
                    SlopeCheckType.SimpleBool -> (holder as? SlopeCheckSimpleBooleanHolder)?.bind(
                        checkResults[position]
                    )
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // -1 marks the placeholder row and must not collide with the constants 0 to 5.
            if (checkResults.isEmpty()) return -1
            return when (checkResults[position].slopeCheck.type) {
                SlopeCheckType.Bool -> BOOL
                SlopeCheckType.Text -> TEXT
                SlopeCheckType.Integer -> INTEGER
                SlopeCheckType.Choice -> CHOICE
                SlopeCheckType.MultiChoice -> MULTICHOICE
                SlopeCheckType.SimpleBool -> SIMPLEBOOL
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // The empty-list check comes before viewType, so the placeholder holder is created
            // whatever type was passed.
            if (checkResults.isEmpty()) return EmptyHolder(RecviewEmptyItemBinding.inflate(
                LayoutInflater.from(parent.context), parent, false))
            else {
                val layoutInflater = LayoutInflater.from(parent.context)
                // BOOL and any value not listed reach the else branch, which builds the boolean
                // holder.
                return when (viewType) {
                    TEXT -> SlopeCheckTextHolder(
                        RecviewSlopeReviewBinding.inflate(layoutInflater, parent, false)
                    )
                    INTEGER -> SlopeCheckIntegerHolder(
                        RecviewSlopeReviewBinding.inflate(layoutInflater, parent, false)
                    )
                    CHOICE -> SlopeCheckChoiceHolder(
                        RecviewSlopeReviewBinding.inflate(layoutInflater, parent, false)
                    )
                    MULTICHOICE -> SlopeCheckMultiChoiceHolder(
                        RecviewSlopeReviewBinding.inflate(layoutInflater, parent, false)
                    )
                    SIMPLEBOOL -> SlopeCheckSimpleBooleanHolder(
                        RecviewSlopeReviewBinding.inflate(layoutInflater, parent, false)
                    )
                    else -> SlopeCheckBooleanHolder(
                        RecviewSlopeReviewBinding.inflate(layoutInflater, parent, false)
                    )
                }
            }
        }
    }

    /**
     * Shows a yes/no check that can raise an anomaly, in three states: true (OK), false (anomaly,
     * resolved or open) and null (no answer).
     */
    inner class SlopeCheckBooleanHolder(private val view: RecviewSlopeReviewBinding) :
        RecyclerView.ViewHolder(view.root),
        OnClickListener {

        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

        /**
         * The reset lines below are needed because a recycled row may still show icons or sections
         * left from an earlier result.
         */
        fun bind(checkResult: CheckResult) {
            this.checkResult = checkResult
            view.checkTitle.text = checkResult.slopeCheck.question
            // A recycled row starts from the views' first state.
            view.checkResult.visibility = View.VISIBLE
            view.correctiveAction.visibility = View.VISIBLE
            view.checkIcon.visibility = View.GONE
            view.alertIcon.visibility = View.GONE
            view.normalIcon.visibility = View.GONE
            when (checkResult.answerBool) {
                true -> {
                    // A true answer shows the OK text, the check icon and no anomaly section.
                    view.checkResult.text = getString(R.string.alert_action_ok)
                    view.anomalySection.visibility = View.GONE
                    view.checkIcon.visibility = View.VISIBLE
                }
                false -> {
                    // A false answer hides the answer text and shows the anomaly section with its
                    // description.
                    view.checkResult.visibility = View.GONE
                    view.anomalySection.visibility = View.VISIBLE
                    view.anomalyDescription.text = checkResult.anomaly
                    // A resolved anomaly shows the check icon and a green "solved" line carrying
                    // the corrective action date.
                    if (checkResult.resolved) {
                        view.checkIcon.visibility = View.VISIBLE
                        // A null corrective action hides its block; otherwise its text is shown.
                        if (checkResult.correctiveAction != null)
                            view.correctiveActionText.text = checkResult.correctiveAction
                        else view.correctiveAction.visibility = View.GONE
                        view.solvedOnDate.text = String.format(
                            getString(R.string.solved_in_date),
                            checkResult.getCorrectiveActionDateString()
                        )
                        view.solvedOnDate.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.green
                            )
                        )
                    } else {
                        // An unresolved anomaly shows the alert icon, hides the corrective action
                        // and shows the "to solve" text in the primary colour.
                        view.alertIcon.visibility = View.VISIBLE
                        // NO corrective action
                        view.correctiveAction.visibility = View.GONE
                        view.solvedOnDate.text = getString(R.string.to_solve)
                        view.solvedOnDate.setTextColor(
                            ContextCompat.getColor(
                                applicationContext,
                                R.color.colorPrimary
                            )
                        )
                        view.alertIcon.visibility = View.VISIBLE
                    }

                }
                else -> {
                    // A null answer means nothing was recorded: the text is cleared and only the
                    // neutral icon is shown.
                    view.checkResult.text = null
                    view.anomalySection.visibility = View.GONE
                    view.checkIcon.visibility = View.GONE
                    view.normalIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * RecyclerView reuses a holder only for rows of the same view type, so this holder binds text
     * checks only.
     */
    inner class SlopeCheckTextHolder(private val view: RecviewSlopeReviewBinding) :
        RecyclerView.ViewHolder(view.root),
        OnClickListener {

        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

        fun bind(checkResult: CheckResult) {
            this.checkResult = checkResult
            view.checkTitle.text = checkResult.slopeCheck.question
            // The row shows the stored answer as is, with the neutral icon and no anomaly section.
            view.checkResult.text = checkResult.answerText
            view.anomalySection.visibility = View.GONE
            view.normalIcon.visibility = View.VISIBLE
        }
    }

    inner class SlopeCheckIntegerHolder(private val view: RecviewSlopeReviewBinding) :
        RecyclerView.ViewHolder(view.root),
        OnClickListener {

        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

        fun bind(checkResult: CheckResult) {
            this.checkResult = checkResult
            view.checkTitle.text = checkResult.slopeCheck.question
            // A null integer gives null text, so the field shows empty.
            view.checkResult.text = checkResult.answerInteger?.toString()
            view.anomalySection.visibility = View.GONE
            view.normalIcon.visibility = View.VISIBLE
        }
    }

    inner class SlopeCheckChoiceHolder(private val view: RecviewSlopeReviewBinding) :
        RecyclerView.ViewHolder(view.root),
        OnClickListener {

        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

        fun bind(checkResult: CheckResult) {
            this.checkResult = checkResult
            view.checkTitle.text = checkResult.slopeCheck.question
            // With no choice selected the safe call gives null and the field shows empty.
            view.checkResult.text = checkResult.answerChoice?.value
            view.anomalySection.visibility = View.GONE
            view.normalIcon.visibility = View.VISIBLE
        }
    }

    inner class SlopeCheckMultiChoiceHolder(private val view: RecviewSlopeReviewBinding) :
        RecyclerView.ViewHolder(view.root),
        OnClickListener {

        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

        fun bind(checkResult: CheckResult) {
            this.checkResult = checkResult
            view.checkTitle.text = checkResult.slopeCheck.question
            // joinToString uses ", " as the separator; values A and B show as "A, B", and an empty
            // selection shows an empty string.
            view.checkResult.text =  checkResult.answerMultiChoice.joinToString { it.value }
            view.anomalySection.visibility = View.GONE
            view.normalIcon.visibility = View.VISIBLE
        }
    }

    inner class SlopeCheckSimpleBooleanHolder(private val view: RecviewSlopeReviewBinding) :
        RecyclerView.ViewHolder(view.root),
        OnClickListener {

        private var checkResult: CheckResult? = null

        init {
            view.root.setOnClickListener(this)
        }

        override fun onClick(v: View) {
        }

        /**
         * Shows a plain yes/no answer with a check or alert icon and never shows the anomaly
         * section.
         */
        fun bind(checkResult: CheckResult) {
            this.checkResult = checkResult
            view.checkTitle.text = checkResult.slopeCheck.question
            view.anomalySection.visibility = View.GONE
            // These set the defaults; each branch below then sets the check, alert and neutral
            // icons for its own case.
            view.checkIcon.visibility = View.VISIBLE
            view.normalIcon.visibility = View.GONE
            when (checkResult.answerBool) {
                true -> {
                    view.checkResult.text = getString(R.string.alert_option_yes)
                    view.checkIcon.visibility = View.VISIBLE
                    view.alertIcon.visibility = View.GONE
                }
                // A false answer shows "no" with the alert icon only.
                false -> {
                    view.checkResult.text = getString(R.string.alert_option_no)
                    view.alertIcon.visibility = View.VISIBLE
                    view.checkIcon.visibility = View.GONE
                }
                else -> {
                    // A null answer clears the text and shows only the neutral icon.
                    view.checkResult.text = null
                    view.checkIcon.visibility = View.GONE
                    view.alertIcon.visibility = View.GONE
                    view.normalIcon.visibility = View.VISIBLE
                }
            }
        }
    }

    companion object {
        /**
         * View-type constants returned by getItemViewType and matched in onCreateViewHolder; they
         * must stay distinct from each other and from -1.
         */
        const val BOOL = 0
        const val TEXT = 1
        const val INTEGER = 2
        const val CHOICE = 3
        const val MULTICHOICE = 4
        const val SIMPLEBOOL = 5

        /**
         * Key under which the launching Intent must put the SlopeOpeningStatus read in onCreate.
         */
        const val REPORT = "REPORT"
    }
}
