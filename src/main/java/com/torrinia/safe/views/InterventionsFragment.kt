/*
 * Shows the user's interventions one season at a time, with an edit mode for selecting several and
 * deleting them. In onStart an observer on SafeManager.userManager gets every new intervention
 * list. It rebuilds the seasons from the timestamps, refills the season spinner, keeps the season
 * already chosen if it still exists, and calls refreshInterventions. That method copies the chosen
 * season's slice into InterventionAdapter, which also runs refreshInterventions when the spinner
 * changes. The adapter owns the selection and the select-all and delete buttons. Its delete button
 * calls deleteSelected, which asks for confirmation, deletes through userManager and then leaves
 * edit mode.
 */
package com.torrinia.safe.views

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentInterventionsBinding
import com.torrinia.safe.databinding.RecviewEmptyItemBinding
import com.torrinia.safe.databinding.RecviewInterventionItemBinding
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Season
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.EmptyHolder
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingFragment
import com.torrinia.safe.utils.getDate
import com.torrinia.safe.views.single.InterventionActivity
import java.text.SimpleDateFormat
import java.util.Date

class InterventionsFragment :  ViewBindingFragment<FragmentInterventionsBinding>(FragmentInterventionsBinding::inflate) {
    private lateinit var adapter: InterventionAdapter
    private lateinit var adapterSeason: ArrayAdapter<String>
    /**
     * Holds the handle returned by observeInterventions in onStart.
     */
    private var interventionsObserver: Observer<List<Intervention>>? = null

    /**
     * Full, unfiltered list from the latest observer update; refreshInterventions copies one
     * season's part of it into the adapter.
     */
    var interventions: List<Intervention> = emptyList()
    /**
     * Kept in the same order as the spinner's items, so a spinner position indexes this list
     * directly.
     */
    var seasons: List<Season> = emptyList()


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.editBtn.setOnClickListener {
            toggleEditModeStatus(!adapter.editModeEnabled)
        }

        // Starts empty; the observer in onStart fills it.
        this.adapterSeason = ArrayAdapter<String>(requireActivity(), R.layout.spinner_item_seasons).also {
            binding.seasonSpinner.adapter = it
        }

        binding.seasonSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Safe to index because the observer assigns seasons before it refills
                // adapterSeason, so both lists match.
                val season = seasons[position]
                refreshInterventions(season)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }

        }

        binding.swipeContainer.setOnRefreshListener {
            // bindingOpt is used so that a sync finishing when there is no binding changes
            // nothing.
            SafeManager.userManager?.syncInterventions {
                bindingOpt?.swipeContainer?.isRefreshing = false
            }
        }
        binding.interventionsList.layoutManager = LinearLayoutManager(activity)
        // The adapter gets the fragment's own buttons so it can set their label and enabled state
        // itself; deleteSelected becomes its delete callback.
        this.adapter = InterventionAdapter(
            context = requireContext(),
            selectDesAllBtn = binding.selectDesAllBtn,
            deleteSelectedBtn = binding.deleteSelectedBtn,
            deleteFunction = this::deleteSelected
        )


        binding.interventionsList.adapter = adapter
    }

    /**
     * Keeps interventions whose date lies within the season, both ends inclusive, newest first
     * through the negated key: timestamps 100, 300, 200 give keys -100, -300, -200 and the order
     * 300, 200, 100.
     */
    private fun refreshInterventions(season: Season) {
        this.adapter.run {
            interventions.clear()
            interventions.addAll(this@InterventionsFragment.interventions.filter {
                it.timestamp.getDate() >= season.startDate && it.timestamp.getDate() <= season.endDate
            }.sortedBy { -it.timestamp })
            // Drops selected items whose id is no longer shown, so a later delete cannot include
            // rows the user can't see.
            cleanSelectedInterventions()
            notifyDataSetChanged()
        }

        // Setting the adapter again makes RecyclerView throw away its current and pooled holders.
        // This is needed because onCreateViewHolder picks the holder kind from whether the list is
        // empty, not from a view type, so reused holders could be of the wrong kind and stay
        // blank.
        binding.interventionsList.layoutManager = LinearLayoutManager(activity)
        binding.interventionsList.adapter = adapter


        binding.editBtn.visibility = if (adapter.interventions.isEmpty()) View.GONE else View.VISIBLE


        // With nothing to edit, edit mode is left so the hidden edit button can't leave the action
        // bar showing.
        if (adapter.interventions.isEmpty()) {
            toggleEditModeStatus(false)
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every change to the user's interventions; returns early when the fragment has no
        // binding.
        this.interventionsObserver = SafeManager.userManager?.observeInterventions { updatedInterventions ->
            bindingOpt ?: return@observeInterventions

            // Remembers the chosen season before the lists are rebuilt, so the same season stays
            // selected if it still exists (matched with indexOf through Season's equality).
            val selectedPosition = this.binding.seasonSpinner.selectedItemPosition
            val currentSelectedSeason = if (selectedPosition != -1) seasons[selectedPosition] else null

            // Each timestamp becomes the start year of its season, and the current season is
            // added. For start years A, A, B plus current C, distinct gives A, B, C, and these
            // become Season objects sorted newest first.
            val currentSeasons = updatedInterventions.map { Season.startYearOfSeason(it.timestamp.getDate()) }.let {
                val newList = it.toMutableList()
                newList.add(Season.startYearOfSeason(Date())) // Always add the current season even if the user has not interventions on it
                newList
            }.distinct().map { Season(it) }.sortedByDescending { it.startDate }

            // Falls back to index 0, the newest season, when nothing was selected or the old
            // season is gone; the list always holds at least the current season, so index 0
            // exists.
            val selectedIndex = if (currentSelectedSeason == null) {
                0
            } else {
                currentSeasons.indexOf(currentSelectedSeason).let { index ->
                    if (index == -1) { 0 } else { index }
                }
            }

            // Assigned before the spinner adapter is refilled, so onItemSelected reads the new
            // list.
            this.seasons = currentSeasons
            this.interventions = updatedInterventions

            this.adapterSeason.run {
                clear()
                addAll(seasons.map { "${getString(R.string.intervs_season)} ${it.name}" })
                notifyDataSetChanged()
            }

            // setSelection to the position already shown does not fire onItemSelected, so the
            // refresh below is called directly to show the new data anyway.
            if (binding.seasonSpinner.selectedItemPosition != selectedIndex) {
                binding.seasonSpinner.setSelection(selectedIndex)
            }

            refreshInterventions(seasons[selectedIndex])
        }
    }

    /**
     * selectedInterventions is the adapter's own selection list, passed in without a copy.
     * toggleEditModeStatus(false) clears it once the delete completes.
     */
    fun deleteSelected(selectedInterventions: List<Intervention>) {
        val operativeMode = Preferences.shared.getOperativeMode()
        AlertDialog.Builder(requireContext()).run {
            // Exactly one item uses the singular strings. Any other count, zero included, uses the
            // multi strings with the count formatted in; Amst mode has its own wording.
            val title = when (selectedInterventions.size) {
                1 -> {
                    getString(
                        when (operativeMode) {
                            OperativeMode.Amst -> R.string.interv_alert_delete_title_amst
                            else -> R.string.interv_alert_delete_title
                        }
                    )
                }
                else -> {
                    String.format(
                        getString(
                            when (operativeMode) {
                                OperativeMode.Amst -> R.string.interv_alert_delete_multi_title_amst
                                else -> R.string.interv_alert_delete_multi_title
                            }
                        ),
                        selectedInterventions.size
                    )
                }
            }
            setTitle(title)

            val message = when (selectedInterventions.size) {
                1 -> {
                    getString(
                        when (operativeMode) {
                            OperativeMode.Amst -> R.string.interv_alert_delete_message_amst
                            else -> R.string.interv_alert_delete_message
                        }
                    )
                }

                else -> {
                    String.format(
                        getString(
                            when (operativeMode) {
                                OperativeMode.Amst -> R.string.interv_alert_delete_multi_message_amst
                                else -> R.string.interv_alert_delete_multi_message
                            }
                        ),
                        selectedInterventions.size
                    )
                }
            }
            setMessage(message)
            // The dialog closes and the progress display shows before the delete starts, and both
            // are undone in the completion callback.
            setPositiveButton(R.string.interv_alert_delete_action) { dialog, _ ->
                dialog.cancel()
                hud.showProgress()

                SafeManager.userManager?.delete(selectedInterventions) {
                    hud.dismissImmediately()
                    // The screen may have been left meanwhile.
                    bindingOpt ?: return@delete
                    toggleEditModeStatus(false)
                }
            }
            setNegativeButton(R.string.alert_action_cancel) { dialog, _ -> dialog.cancel() }
            show()
        }
    }

    /**
     * Setting editModeEnabled also clears the selection and rebinds every row (see its setter);
     * here only the action bar and the button label follow.
     */
    fun toggleEditModeStatus(status: Boolean) {
        adapter.editModeEnabled = status
        binding.editableActionView.visibility =  if (adapter.editModeEnabled) {
            View.VISIBLE
        } else { View.GONE }

        binding.editBtn.setText(
            if (adapter.editModeEnabled) { R.string.intervs_done } else { R.string.intervs_edit }
        )
    }

    // Adapter
    class InterventionAdapter(private val context: Context,
                              private val selectDesAllBtn: Button,
                              private val deleteSelectedBtn: Button,
                              private val deleteFunction: (List<Intervention>) -> Unit) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Rows currently shown, refilled in place by the fragment's refreshInterventions.
         */
        val interventions = ArrayList<Intervention>()
        /**
         * Matched to rows by id, not by identity, wherever it is read or changed.
         */
        private val selectedInterventions = ArrayList<Intervention>()

        /**
         * Every assignment, even of the same value, empties the selection, updates both buttons
         * and rebinds all rows, so radio buttons and forward arrows follow the mode.
         */
        var editModeEnabled = false
            @SuppressLint("NotifyDataSetChanged")
            set(value) {
                field = value
                selectedInterventions.clear()
                updateUI()
                notifyItemRangeChanged(0, interventions.size)
            }

        /**
         * Read once when the adapter is created; only chooses the empty-list message.
         */
        private val operativeMode = Preferences.shared.getOperativeMode()
        private val isAMST = operativeMode == OperativeMode.Amst

        init {
            this.selectDesAllBtn.setOnClickListener {
                // Compares counts only. With 3 rows and 1 selected, the counts differ and all 3
                // get selected; pressed again, 3 equals 3 and the selection is emptied.
                val  selectAll = this.selectedInterventions.size != interventions.size
                this.selectedInterventions.clear()
                if (selectAll) {
                    this.selectedInterventions.addAll(interventions)
                }
                updateUI()
                notifyItemRangeChanged(0, interventions.size)
            }

            this.deleteSelectedBtn.setOnClickListener {
                // Passes the live selection list to the fragment's delete function.
                deleteFunction(selectedInterventions)
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        fun cleanSelectedInterventions() {
            // Keeps only selections whose id is still among the shown rows; buttons are not
            // updated here.
            this.selectedInterventions.removeAll { selectedInterv -> interventions.none { it.id == selectedInterv.id } }
            System.out.print(selectedInterventions.size)
        }

        private fun updateUI() {
            // Counts are compared again, so an empty list with nothing selected (0 equals 0) shows
            // the deselect label.
            this.selectDesAllBtn.text = context.getString(
                    if (selectedInterventions.size == interventions.size)
                        R.string.intervs_deselect_all
                    else
                        R.string.intervs_select_all
                )

            this.deleteSelectedBtn.isEnabled = selectedInterventions.isNotEmpty()
        }

        override fun getItemCount(): Int {
            // An empty list still reports one item so the placeholder row is shown.
            return if (interventions.isEmpty()) 1 else interventions.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The placeholder text is bound only when the holder really is an EmptyHolder; any
            // other holder is left as it is.
            if (this.interventions.isEmpty()) {
                if (holder is EmptyHolder) {
                    holder.bind(
                        when (isAMST) {
                            true -> R.string.intervs_not_present_message_amst
                            else -> R.string.intervs_not_present_message
                        }
                    )
                }
            } else {
                val intervention = this.interventions[position]
                if (holder is InterventionHolder) {
                    val selected = this.selectedInterventions.any { it.id == intervention.id }
                    // The holder has already flipped its own radio button, so the callback only
                    // updates the selection and the buttons, with no rebind.
                    holder.bindIntervention(intervention, this.editModeEnabled, selected) { newSelectedStatus ->
                        if (newSelectedStatus) {
                            this.selectedInterventions.add(intervention)
                        } else {
                            this.selectedInterventions.removeAll { it.id == intervention.id }
                        }

                        updateUI()
                    }
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // All holders share one view type, and their kind is fixed when they are created,
            // which is why refreshInterventions sets the adapter again.
            return if (interventions.isEmpty()) {
                val binding = RecviewEmptyItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyHolder(binding)
            } else {
                val binding = RecviewInterventionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                InterventionHolder(binding)
            }
        }

        /**
         * Keeps the state from its last bind: in edit mode a tap toggles selection and reports it;
         * otherwise it opens InterventionActivity with the intervention id.
         */
        class InterventionHolder(private var view: RecviewInterventionItemBinding) : RecyclerView.ViewHolder(view.root), View.OnClickListener {
            private var intervention: Intervention? = null
            private var editModeEnabled: Boolean = false
            private var isSelected = false
            private var onSelectionChanged: ((Boolean) -> Unit)? = null

            init {
                view.root.setOnClickListener(this)
            }

            override fun onClick(v: View) {
                if (this.editModeEnabled) {
                    this.isSelected = !this.isSelected
                    view.selectRadioBtn.isChecked = this.isSelected
                    this.onSelectionChanged?.invoke(this.isSelected)
                } else {
                    this.intervention?.run {
                        val context = itemView.context
                        val intent = Intent(context, InterventionActivity::class.java)
                        intent.putExtra("IN_INTERVENTION_ID", this.id)
                        context.startActivity(intent)
                        (context as AppCompatActivity).openAnimation()
                    }
                }
            }

            fun bindIntervention(intervention: Intervention, editModeEnabled: Boolean, isSelected: Boolean, onSelectionChanged: (Boolean) -> Unit) {
                this.intervention = intervention
                this.editModeEnabled = editModeEnabled
                this.isSelected = isSelected
                this.onSelectionChanged = onSelectionChanged
                val date = intervention.timestamp.getDate()
                // Date in DEFAULT and time in SHORT style, both in the device's default locale.
                val dateString = SimpleDateFormat.getDateInstance(SimpleDateFormat.DEFAULT).format(date)
                val timeString = SimpleDateFormat.getTimeInstance(SimpleDateFormat.SHORT).format(date)
                // Shows "Unknown" when no group is found or userManager is null.
                val teamName = SafeManager.userManager?.getGroup(intervention)?.name ?: "Unknown"

                // The slope row is shown only when slopeName is non-null.
                intervention.slopeName?.let {
                    view.slopeLbl.text = it
                    view.slopeView.visibility = View.VISIBLE
                } ?: run {
                    view.slopeView.visibility = View.GONE
                }

                view.teamLbl.text = teamName
                view.dateLbl.text = dateString
                view.timeLbl.text = timeString

                // Radio button and forward arrow are never visible together; edit mode picks one.
                view.selectRadioBtn.visibility = if (editModeEnabled) View.VISIBLE else View.GONE
                view.forwardButton.visibility = if (!editModeEnabled) View.VISIBLE else View.GONE
                view.selectRadioBtn.isChecked = isSelected

                val context = itemView.context
                // Every bind of an unsynced intervention asks for its upload; one already running
                // is joined. The callback writes to this row only while it still shows it.
                if (intervention.status == SyncStatus.Sync) {
                    view.statusView.visibility = View.GONE
                } else {
                    view.statusView.visibility = View.VISIBLE
                    view.interventionStatusLbl.text = context.getString(R.string.interv_uploading)
                    view.uploadingView.visibility = View.VISIBLE
                    view.uploadAttentionImg.visibility = View.GONE

                    SafeManager.userManager?.uploadIntervention(intervention) {
                        if (this.intervention !== intervention) return@uploadIntervention
                        // On success only the progress indicator hides; the status row and its
                        // uploading text stay until the row is bound again with status Sync.
                        view.uploadingView.visibility = View.GONE

                        if (!it.isSuccess) {
                            view.uploadAttentionImg.visibility = View.VISIBLE
                            view.interventionStatusLbl.text = context.getString(R.string.interv_upload_fail_short)
                        }
                    }
                }
            }
        }
    }
}
