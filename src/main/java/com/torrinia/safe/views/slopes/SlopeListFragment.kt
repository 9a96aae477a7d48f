/*
 * Lists the chosen team's slopes in an expandable list grouped by ski-area zone. onStart fills the
 * spinner with the teams and keeps the earlier choice by id. loadSlopes fetches the slopes of the
 * team at the spinner's position into slopes. refreshSlopes filters that list by the search text
 * and the three filter buttons, regroups it into SkiareaZone entries and hands them to
 * SlopeListAdapter. Search changes and filter taps only call refreshSlopes. A team change, a pull
 * to refresh, onStart and the retry button fetch again.
 */
package com.torrinia.safe.views.slopes

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import androidx.appcompat.widget.SearchView
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentSlopeListBinding
import com.torrinia.safe.databinding.RecviewSkiareazoneItemBinding
import com.torrinia.safe.databinding.RecviewSlopeItemBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.enum_.SlopeDifficulty
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.ViewBindingFragment

/**
 * The slopes of the chosen team, grouped by ski-area zone, narrowed by the search text (name or
 * code) and by the open / closed / not-set filters. No filter selected shows every slope.
 */
class SlopeListFragment : ViewBindingFragment<FragmentSlopeListBinding>(FragmentSlopeListBinding::inflate) {
    /**
     * Built in onViewCreated; refreshSlopes and the child click listener both use it, so they need
     * the view created first.
     */
    private lateinit var adapter: SlopeListAdapter
    private lateinit var adapterGroups: ArrayAdapter<String>

    /**
     * Kept in the spinner's order, so a spinner position is an index into this list.
     */
    var groups: List<Group> = emptyList()
    /**
     * The last successful fetch, unfiltered; refreshSlopes derives everything shown from it.
     */
    var slopes: List<Slope> = emptyList()
    /**
     * Id of the team whose slopes were last requested. It is set before the request goes out, so
     * an answer that arrives for an earlier team can be recognised and dropped.
     */
    private var loadedGroupId: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.adapterGroups = ArrayAdapter<String>(requireActivity(), R.layout.spinner_item_seasons).also {
            binding.groupSpinner.adapter = it
        }

        binding.groupSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner also reports its first layout; the team already loaded is not asked again.
                if (groups.getOrNull(position)?.id != loadedGroupId) loadSlopes()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?): Boolean {
                binding.searchView.clearFocus()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                refreshSlopes()
                return true
            }
        })

        // Each button toggles its own selected state; that state is the filter, and refreshSlopes
        // reads it back.
        listOf(binding.openSlopesFilter, binding.closedSlopesFilter, binding.notSetSlopesFilter).forEach { filter ->
            filter.setOnClickListener {
                filter.isSelected = !filter.isSelected
                refreshSlopes()
            }
        }

        // The refresh indicator is stopped in loadSlopes, and only when the answer for the current
        // team arrives.
        binding.swipeContainer.setOnRefreshListener {
            loadSlopes()
        }

        this.adapter = SlopeListAdapter()
        binding.slopeList.setAdapter(adapter)
        // The positions index adapter.zones as refreshSlopes last built it, so the slope passed to
        // SlopeActivity is the one in the tapped row.
        binding.slopeList.setOnChildClickListener { _, _, groupPosition, childPosition, _ ->
            val intent = Intent(activity, SlopeActivity::class.java)
            intent.putExtra(SlopeActivity.IN_SLOPE, adapter.zones[groupPosition].slopes[childPosition])
            startActivity(intent)
            activity?.openAnimation()
            true
        }
    }

    /**
     * Teams and slopes are read again on every start, so a report added meanwhile shows in the list.
     */
    override fun onStart() {
        super.onStart()
        // The team chosen before is looked up by id in the new list, and the first team is chosen
        // if it is gone: a selected id 7 missing from the new list gives indexOfFirst -1, so
        // selectedIndex becomes 0.
        SafeManager.userManager?.getGroups { updatedGroups ->
            bindingOpt ?: return@getGroups
            // Read before groups is replaced, because the spinner's position still refers to the
            // old list.
            val selectedId = groups.getOrNull(binding.groupSpinner.selectedItemPosition)?.id
            this.groups = updatedGroups
            this.adapterGroups.run {
                clear()
                addAll(groups.map { it.name })
                notifyDataSetChanged()
            }
            val selectedIndex = groups.indexOfFirst { it.id == selectedId }.let { if (it == -1) 0 else it }
            // loadSlopes below records the team in loadedGroupId before the spinner's selection
            // callback runs. That callback then finds the same id and does not fetch a second
            // time.
            if (binding.groupSpinner.selectedItemPosition != selectedIndex) {
                binding.groupSpinner.setSelection(selectedIndex)
            }
            loadSlopes()
        }
    }

    private fun loadSlopes() {
        // Does nothing while the spinner has no entry, such as before the teams have arrived.
        val group = groups.getOrNull(binding.groupSpinner.selectedItemPosition) ?: return
        loadedGroupId = group.id
        binding.loadingOverlay.loading.visibility = View.VISIBLE
        SafeManager.userManager?.getSlopesStatus(group.id) { response, slopes ->
            bindingOpt ?: return@getSlopesStatus
            // An answer for a team no longer chosen is dropped.
            if (group.id != loadedGroupId) return@getSlopesStatus
            binding.swipeContainer.isRefreshing = false
            binding.loadingOverlay.loading.visibility = View.GONE
            if (response.isSuccess) {
                this.slopes = slopes
                refreshSlopes()
            } else {
                // On failure the previous slopes stay in the list and the overlay covers them. Its
                // button hides the overlay and fetches again for the team chosen at that moment.
                binding.noInternetOverlay.overlayNoInternet.visibility = View.VISIBLE
                binding.noInternetOverlay.noInternetButton.setOnClickListener {
                    binding.noInternetOverlay.overlayNoInternet.visibility = View.GONE
                    loadSlopes()
                }
            }
        }
    }

    /**
     * A slope with several zones is listed under each of them; one with none is listed under its
     * ski area's name.
     */
    private fun refreshSlopes() {
        // A slope passes when the search text is empty or is found in its name or code, ignoring
        // case. It must also match at least one selected status filter: open, closed or no report.
        // With open and not-set selected, a closed slope is hidden and one whose lastStatus is
        // null is shown.
        val text = binding.searchView.query.toString().trim()
        val open = binding.openSlopesFilter.isSelected
        val closed = binding.closedSlopesFilter.isSelected
        val notSet = binding.notSetSlopesFilter.isSelected
        val shown = slopes.filter { slope ->
            (text.isEmpty() || slope.name.contains(text, true) || slope.code?.contains(text, true) == true) &&
                ((!open && !closed && !notSet) ||
                    (open && slope.lastStatus?.isOpen == true) ||
                    (closed && slope.lastStatus?.isOpen == false) ||
                    (notSet && slope.lastStatus == null))
        }
        // Each slope gives one entry per zone, keyed by the pair of ski-area name and zone, with
        // null for a slope with no zones; equal keys form one SkiareaZone. Sorting is by ski-area
        // name, then named zones before the null group (false sorts before true), then by zone
        // name.
        adapter.zones = shown.flatMap { slope -> slope.skiareaZones.ifEmpty { listOf(null) }.map { Pair(slope.skiareaName, it) to slope } }
            .groupBy({ it.first }, { it.second })
            .map { (zone, zoneSlopes) -> SkiareaZone(zone.second, zone.first, zoneSlopes) }
            .sortedWith(compareBy({ it.skiareaName }, { it.name == null }, { it.name }))
        adapter.notifyDataSetChanged()
        // Every group is expanded after each rebuild, so no matching slope sits in a collapsed
        // zone.
        for (i in 0 until adapter.groupCount) binding.slopeList.expandGroup(i)
    }

    /**
     * name is null for the group of slopes with no zone, which is labelled with skiareaName.
     */
    class SkiareaZone(val name: String?, val skiareaName: String, val slopes: List<Slope>)

    // Adapter
    class SlopeListAdapter : BaseExpandableListAdapter() {

        var zones: List<SkiareaZone> = emptyList()

        override fun getGroupCount() = zones.size
        override fun getChildrenCount(groupPosition: Int) = zones[groupPosition].slopes.size
        override fun getGroup(groupPosition: Int) = zones[groupPosition]
        override fun getChild(groupPosition: Int, childPosition: Int) = zones[groupPosition].slopes[childPosition]
        /**
         * Group ids are positions; child ids are slope ids.
         */
        override fun getGroupId(groupPosition: Int) = groupPosition.toLong()
        override fun getChildId(groupPosition: Int, childPosition: Int) = getChild(groupPosition, childPosition).id.toLong()
        override fun hasStableIds() = false
        override fun isChildSelectable(groupPosition: Int, childPosition: Int) = true

        /**
         * Binds the recycled row when one is given, else inflates a new one. A zone row never
         * shows the difficulty or status icon, and it shows the maintenance icon when any of its
         * slopes needs maintenance by its last report.
         */
        override fun getGroupView(groupPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
            val view = convertView?.let { RecviewSkiareazoneItemBinding.bind(it) }
                ?: RecviewSkiareazoneItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val zone = zones[groupPosition]
            view.skiareaZoneLbl.text = zone.name ?: zone.skiareaName
            view.skiareaZoneDescLbl.text = zone.skiareaName
            view.difficultyIcon.visibility = View.GONE
            view.statusIcon.visibility = View.GONE
            view.maintenanceIcon.visibility = if (zone.slopes.any { it.lastStatus?.requireMaintenance == true }) View.VISIBLE else View.GONE
            return view.root
        }

        /**
         * Every view field is set on each call, because a recycled row still carries the previous
         * slope's values. That is why the difficulty icon is made visible before the when may hide
         * it.
         */
        override fun getChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
            val view = convertView?.let { RecviewSlopeItemBinding.bind(it) }
                ?: RecviewSlopeItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            val context = parent.context
            val slope = zones[groupPosition].slopes[childPosition]
            view.slopeCode.text = slope.code ?: ""
            view.slopeNameLabel.text = slope.name
            view.difficultyIcon.visibility = View.VISIBLE
            // A difficulty outside the four known ones keeps the icon's space but shows nothing
            // (INVISIBLE rather than GONE).
            when (slope.difficulty) {
                SlopeDifficulty.Easy -> view.difficultyIcon.setImageResource(R.drawable.circle_blue)
                SlopeDifficulty.Intermediate -> view.difficultyIcon.setImageResource(R.drawable.circle_red)
                SlopeDifficulty.Advanced -> view.difficultyIcon.setImageResource(R.drawable.circle_black)
                SlopeDifficulty.Novice -> view.difficultyIcon.setImageResource(R.drawable.circle_green)
                else -> view.difficultyIcon.visibility = View.INVISIBLE
            }
            // A slope without any report gets the unknown icon and the no-report text, and never
            // the maintenance icon.
            slope.lastStatus?.let { lastStatus ->
                view.statusIcon.setImageResource(if (lastStatus.isOpen) R.drawable.icon_done else R.drawable.icon_failed)
                view.lastStatusLabel.text = context.getString(if (lastStatus.isOpen) R.string.opened else R.string.closed)
                view.maintenanceIcon.visibility = if (lastStatus.requireMaintenance) View.VISIBLE else View.GONE
            } ?: run {
                view.statusIcon.setImageResource(R.drawable.opening_unknown)
                view.lastStatusLabel.text = context.getString(R.string.slope_no_report)
                view.maintenanceIcon.visibility = View.GONE
            }
            return view.root
        }
    }
}
