/*
 * Shows one ski slope passed in through the intent: its latest status, its name, typology and
 * difficulty, and a list of status reports for a chosen day. onCreate reads the slope, wires the
 * date picker, refresh, "today" and add-report controls, then fills the details and asks
 * SafeManager for the history of the selected day. Child screens started through
 * updateReportDelegate that return RESULT_OK cause the slope and the history to be reloaded. The
 * nested adapter shows either a single placeholder row or one row per report, and a tapped row
 * opens that report's details.
 */
package com.torrinia.safe.views.slopes

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.BundleCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivitySlopeBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewSlopeHistoryStatusPlusBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.manager.objects.enum_.SlopeDifficulty
import com.torrinia.safe.manager.objects.enum_.SlopeTypology
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.ViewBindingActivity
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class SlopeActivity : ViewBindingActivity<ActivitySlopeBinding>(ActivitySlopeBinding::inflate) {

    /**
     * Created in onCreate only when a slope arrives in the intent, so every listener that reaches
     * it is only registered on that path.
     */
    private lateinit var adapter: SlopeHistoryAdapter
    /**
     * Replaced by reloadSlope after a child screen returns RESULT_OK, and its id keys all history
     * and status requests.
     */
    private lateinit var slope: Slope
    /**
     * The day whose history is listed; it starts as the current moment and is replaced by the
     * picker or the today button.
     */
    private var dateOfHistory = Calendar.getInstance()
    private var slopeHistory = listOf<SlopeOpeningStatus>()
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the activity is started. Both the add-report screen and the report-details screen are
     * launched through it, so an OK result from either refreshes the details and the list.
     */
    private val updateReportDelegate =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == RESULT_OK) {
                reloadSlope()
                updateSlopeHistory()
            }
        }
    /**
     * Day-level format used both for the date field and for comparing days, so times of day never
     * affect the comparison.
     */
    private val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    /**
     * monthOfYear is zero-based, as Calendar.MONTH expects, so it is set without adjustment; the
     * hour and minute stay those of the moment the listener runs.
     */
    private val dateListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        val myCalendar: Calendar = Calendar.getInstance()
        myCalendar.set(Calendar.YEAR, year)
        myCalendar.set(Calendar.MONTH, monthOfYear)
        myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)
        binding.logDate.setText(sdf.format(myCalendar.time))
        dateOfHistory = myCalendar
        // Compares formatted days: picking the current day gives two equal strings and keeps the
        // add button, while any earlier day hides it and offers the today button instead.
        if (sdf.format(myCalendar.time) != sdf.format(Date().time)) {
            binding.addLogButton.visibility = GONE
            binding.todayButton.visibility = VISIBLE
        } else {
            binding.addLogButton.visibility = VISIBLE
            binding.todayButton.visibility = GONE
        }
        updateSlopeHistory()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
        }
        title = getString(R.string.slope_details_title)

        // From Tiramisu the typed BundleCompat lookup is used; older releases fall back to the
        // untyped getter followed by a safe cast, so a missing or wrong extra yields null in both
        // branches.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.extras?.let { BundleCompat.getParcelable(it, IN_SLOPE, Slope::class.java) }
        } else {
            @Suppress("DEPRECATION")
            intent.extras?.getParcelable<Parcelable>(IN_SLOPE) as? Slope
        }?.let { inSlope ->
            this.slope = inSlope

            adapter = SlopeHistoryAdapter()

            binding.apply {
                historyList.layoutManager = LinearLayoutManager(this@SlopeActivity)
                historyList.adapter = adapter
            }

            binding.logDateSection.setOnClickListener {
                insertDate()
            }

            binding.logDate.setOnClickListener {
                insertDate()
            }

            binding.swipeContainer.setOnRefreshListener {
                updateSlopeHistory()
            }

            // New reports are always added for the slope shown; the button is hidden whenever a
            // past day is selected.
            binding.addLogButton.setOnClickListener {
                val addIntent = Intent(this, AddReportActivity::class.java).apply {
                    putExtra(IN_SLOPE, slope)
                }
                updateReportDelegate.launch(addIntent)
                openAnimation()
            }

            // Resets to the current moment and restores the add button, mirroring the equal-day
            // branch of dateListener.
            binding.todayButton.setOnClickListener {
                binding.logDate.setText(sdf.format(Date().time))
                dateOfHistory = Calendar.getInstance()
                binding.addLogButton.visibility = VISIBLE
                binding.todayButton.visibility = GONE
                updateSlopeHistory()
            }

            updateDetails()
            updateSlopeHistory()
        } ?: run {
            finish()
        }

        // Every back action, including the toolbar home button, ends here so the closing animation
        // always plays.
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    private fun insertDate() {
        val dpd = DatePickerDialog(this, dateListener, dateOfHistory[Calendar.YEAR], dateOfHistory[Calendar.MONTH], dateOfHistory[Calendar.DAY_OF_MONTH])
        // Caps the picker at the present moment, so future days cannot be chosen.
        dpd.datePicker.maxDate = Date().time
        dpd.show()
    }

    private fun reloadSlope() {
        // The callback's slope parameter shadows the field, hence this.slope for the assignment; a
        // failed response or a null slope leaves the current one in place.
        SafeManager.userManager?.getSlopeStatus(slope.id) { response, slope ->
            if (response.isSuccess) {
                slope?.let {
                    this.slope = it
                    // Callbacks may arrive after the views are released, so details are only
                    // redrawn while bindingOpt is set.
                    if (bindingOpt != null) updateDetails()
                }
            }
        }
    }

    /**
     * Shows the loading overlay, then fetches the reports of slope.id for the day held in
     * dateOfHistory. On success the adapter's list is refilled; on failure it stays empty and the
     * no-internet overlay is shown with a retry button that hides it and calls this method again.
     */
    private fun updateSlopeHistory() {
        binding.loadingOverlay.loading.visibility = VISIBLE
        SafeManager.userManager?.getSlopeHistoryStatus(slope.id, dateOfHistory.time) { response, history ->
            if (bindingOpt == null) return@getSlopeHistoryStatus
            binding.swipeContainer.isRefreshing = false
            // Cleared before either branch, so a failed request shows the empty placeholder rather
            // than the previous day's reports.
            adapter.slopeHistory.clear()
            if (response.isSuccess) {
                this.slopeHistory = history
                adapter.slopeHistory.addAll(slopeHistory)
            } else {
                binding.noInternetOverlay.overlayNoInternet.visibility = VISIBLE
                binding.noInternetOverlay.noInternetButton.setOnClickListener {
                    binding.noInternetOverlay.overlayNoInternet.visibility = GONE
                    updateSlopeHistory()
                }
            }
            binding.loadingOverlay.loading.visibility = GONE
            // Assigning the layout manager and adapter again makes the list discard its current
            // rows and create new holders, which lets onCreateViewHolder pick the placeholder or
            // report layout from the refreshed contents.
            binding.historyList.layoutManager = LinearLayoutManager(this)
            binding.historyList.adapter = adapter
        }
    }

    /**
     * Draws the latest-status block from slope.lastStatus, or hides it when there is none, then
     * the fields that do not change between reports.
     */
    private fun updateDetails() {
        slope.lastStatus?.let { lastStatus ->
            // Last status update
            binding.showLastReportButton.setOnClickListener {
                val reportIntent = Intent(this, ReportDetailsActivity::class.java).apply {
                    // Reads slope.lastStatus at click time, so a slope reloaded in the meantime
                    // opens its newer report.
                    putExtra(ReportDetailsActivity.REPORT, slope.lastStatus)
                }
                updateReportDelegate.launch(reportIntent)
                openAnimation()
            }
            binding.showLastReportButton.visibility = VISIBLE
            binding.statusIcon.visibility = VISIBLE
            binding.maintenanceLine.visibility = VISIBLE
            binding.dateContainer.visibility = VISIBLE
            // isOpen and requireMaintenance are nullable: only true counts, so null shows closed
            // and no maintenance.
            if (lastStatus.isOpen == true) {
                binding.statusIcon.setImageResource(R.drawable.icon_done)
                binding.slopeStatusLabel.text = getString(R.string.opened)
            } else {
                binding.statusIcon.setImageResource(R.drawable.icon_failed)
                binding.slopeStatusLabel.text = getString(R.string.closed)
            }
            if (lastStatus.requireMaintenance == true) {
                binding.maintenanceCurrentIcon.visibility = VISIBLE
                binding.slopeMaintenanceStatus.text = getString(R.string.alert_option_yes)
            } else {
                binding.maintenanceCurrentIcon.visibility = GONE
                binding.slopeMaintenanceStatus.text = getString(R.string.alert_option_no)
            }
            binding.dateLbl.text = lastStatus.createdAtString
        } ?: run {
            binding.statusIcon.visibility = GONE
            binding.maintenanceLine.visibility = GONE
            binding.dateContainer.visibility = GONE
            binding.slopeStatusLabel.text = getString(R.string.interv_call_received_not_set)
            binding.showLastReportButton.visibility = GONE
        }

        // Immutable fields
        binding.slopeName.text = slope.name
        // Shows the selected history day (today until another is picked).
        binding.logDate.setText(sdf.format(dateOfHistory.time))
        // Any typology not listed, including null, shows the generic label.
        when (slope.typology) {
            SlopeTypology.Backcountry -> {
                binding.typologyLabel.text = getString(R.string.backcountry)
            }
            SlopeTypology.Bordercross -> {
                binding.typologyLabel.text = getString(R.string.bordercross)
            }
            SlopeTypology.Downhill -> {
                binding.typologyLabel.text = getString(R.string.downhill)
            }
            SlopeTypology.Nordic -> {
                binding.typologyLabel.text = getString(R.string.nordic)
            }
            SlopeTypology.Sled -> {
                binding.typologyLabel.text = getString(R.string.sled)
            }
            SlopeTypology.Snowpark -> {
                binding.typologyLabel.text = getString(R.string.snowpark)
            }
            SlopeTypology.Unmaintained -> {
                binding.typologyLabel.text = getString(R.string.unmaintained)
            }
            SlopeTypology.FamilyFun -> {
                binding.typologyLabel.text = getString(R.string.family_fun)
            }
            SlopeTypology.FunArea -> {
                binding.typologyLabel.text = getString(R.string.fun_area)
            }
            else -> {
                binding.typologyLabel.text = getString(R.string.other_typology)
            }
        }
        // A difficulty outside the four handled levels, null included, hides the whole difficulty
        // view.
        when (slope.difficulty) {
            SlopeDifficulty.Easy -> {
                binding.difficultyIcon.setImageResource(R.drawable.circle_blue)
                binding.difficultyLabel.text = getString(R.string.easy)
            }
            SlopeDifficulty.Intermediate -> {
                binding.difficultyIcon.setImageResource(R.drawable.circle_red)
                binding.difficultyLabel.text = getString(R.string.intermediate)
            }
            SlopeDifficulty.Advanced -> {
                binding.difficultyIcon.setImageResource(R.drawable.circle_black)
                binding.difficultyLabel.text = getString(R.string.advanced)
            }
            SlopeDifficulty.Novice -> {
                binding.difficultyIcon.setImageResource(R.drawable.circle_green)
                binding.difficultyLabel.text = getString(R.string.novice)
            }
            else -> binding.difficultyView.visibility = GONE
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.show_on_map_menu, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.show_on_map_action -> {
                showMap()
                true
            }
            android.R.id.home -> {
                onBackPressedDispatcher.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun showMap() {
        // Captured into a local before the request so the same instance is dismissed in the
        // callback.
        val hud = this.hud
        hud.showProgress()
        SafeManager.userManager?.getSlopeStatus(slope.id) { response, slope ->
            hud.dismissImmediately()
            // A failed request or a slope without geometry ends with an error indicator and no map
            // screen.
            if (!response.isSuccess || slope?.geometry == null) {
                hud.showError()
                return@getSlopeStatus
            }
            if (bindingOpt == null) return@getSlopeStatus // To avoid crash if the activity is destroyed
            val intent = Intent(this, SlopeMapActivity::class.java).apply {
                // The geometry list is sent as an array because intent extras accept arrays rather
                // than Kotlin lists.
                putExtra(SlopeMapActivity.IN_GEOMETRY, slope.geometry?.toTypedArray())
            }
            startActivity(intent)
            openAnimation()
        }
    }

    class SlopeHistoryAdapter: RecyclerView.Adapter<ViewHolder>() {

        /**
         * Filled and cleared by SlopeActivity.updateSlopeHistory; the adapter itself never changes
         * it.
         */
        val slopeHistory: ArrayList<SlopeOpeningStatus> = ArrayList()

        override fun getItemCount(): Int {
            // One extra row holds the placeholder when there are no reports, so 0 reports give 1
            // row and 3 reports give 3 rows.
            return if (slopeHistory.isEmpty()) 1
            else slopeHistory.size
        }

        class SlopeHistoryHolder(private val view: RecviewSlopeHistoryStatusPlusBinding): ViewHolder(view.root),
            View.OnClickListener {

            /**
             * The report bound last, sent to the details screen when the row is tapped.
             */
            private var slopeHistory: SlopeOpeningStatus? = null

            init {
                view.root.setOnClickListener(this)
            }

            /**
             * Fills one row from a report; every view whose state depends on the report is set in
             * both branches so a reused holder keeps nothing from its previous report.
             */
            fun bindSlope(history: SlopeOpeningStatus, context: Context) {
                slopeHistory = history
                view.slopeStatus.dateTimeLabel.text = history.createdAtString
                view.slopeStatus.messageLabel.text = history.note
                var statusString: String
                if (history.isOpen == true) {
                    view.slopeStatus.statusIcon.setImageResource(R.drawable.icon_done)
                    statusString = context.getString(R.string.opened)
                } else {
                    view.slopeStatus.statusIcon.setImageResource(R.drawable.icon_failed)
                    statusString = context.getString(R.string.closed)
                }
                if (history.requireMaintenance == true) {
                    view.slopeStatus.maintenanceIcon.visibility = VISIBLE
                    // Appends to the open or closed text, giving one combined status line such as
                    // the closed label followed by the maintenance note.
                    statusString += context.getString(R.string.but_need_maintenance)
                }
                else {
                    view.slopeStatus.maintenanceIcon.visibility = GONE
                }
                view.slopeStatus.lastStatusLabel.text = statusString

                // Rows without a creator hide the whole creator section rather than showing an
                // empty label.
                history.creator?.let {
                    view.slopeStatus.creatorLabel.text = it
                    view.slopeStatus.creatorSection.visibility = VISIBLE
                } ?: run {
                    view.slopeStatus.creatorSection.visibility = GONE
                }
                // A non-null invalidation date marks the report as invalidated, showing the corner
                // marker.
                if (history.invalidationDate != null) {
                    view.slopeStatus.invalidationAngle.visibility = VISIBLE
                    // Invalidated reports are dimmed.
                    view.slopeStatus.reportDetails.alpha = 0.6F
                }
                else {
                    view.slopeStatus.reportDetails.alpha = 1F
                    view.slopeStatus.invalidationAngle.visibility = GONE
                }
            }

            /**
             * Launches through the activity's updateReportDelegate, so a RESULT_OK from the
             * details screen reloads the slope and the history list.
             */
            override fun onClick(v: View) {
                val context = itemView.context
                val reportIntent = Intent(context, ReportDetailsActivity::class.java).apply {
                    putExtra(ReportDetailsActivity.REPORT, slopeHistory)
                }
                (context as SlopeActivity).updateReportDelegate.launch(reportIntent)
                context.openAnimation()
            }

        }

        /**
         * The holder type is checked before binding, so a holder whose kind does not match the
         * current contents is left unbound.
         */
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val context = holder.itemView.context
            if (slopeHistory.isEmpty()) {
                if (holder is EmptyHolder) {
                    holder.bind(R.string.slope_history_not_present_message)
                }
            }
            else if (holder is SlopeHistoryHolder) {
                val slopeOpeningStatus = slopeHistory[position]
                holder.bindSlope(slopeOpeningStatus, context)
            }
        }

        /**
         * viewType is not consulted: the layout is chosen from whether the list is empty when the
         * holder is created, which is why updateSlopeHistory reassigns the adapter after changing
         * the list.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            if (slopeHistory.isEmpty()) {
                val view = RecviewEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return EmptyHolder(view)
            }
            else {
                val view = RecviewSlopeHistoryStatusPlusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                return SlopeHistoryHolder(view)
            }
        }
    }

    companion object {
        /**
         * Extra key under which callers pass the Slope; also reused to pass it to the add-report
         * screen.
         */
        const val IN_SLOPE = "IN_SLOPE"
    }
}
