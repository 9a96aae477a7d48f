/*
 * Wraps a DropDownAdapter so the spinner gets an extra hint row at position 0 ahead of the real
 * items. Each position-based method checks for 0 and otherwise forwards to the wrapped adapter
 * with the position reduced by EXTRA, while counts grow by EXTRA. Observers, emptiness and the
 * tick index all live on the wrapped adapter.
 */
package com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion

import android.content.Context
import android.database.DataSetObserver
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListAdapter
import android.widget.SpinnerAdapter
import com.torrinia.safe.databinding.SpinnerItemAddPersonBinding

class DropDownAdapterOptional<T>(context: Context, list: List<T>, mapToString: (T) -> String
    , mapToDropString: ((T) -> String)? = null, private val hintId: Int)
    : SpinnerAdapter, ListAdapter {


    /**
     * Passed through without shifting, so it holds an index into the wrapped list (spinner
     * position minus EXTRA); ticking spinner position 3 needs the value 2.
     */
    var positionSelected: Int
        get() = adapter.positionSelected
        set(value) {
            adapter.positionSelected = value
        }

    private val adapter = DropDownAdapter(context, list, mapToString, mapToDropString)

    companion object {
        // Position 0 is the hint row, so wrapped positions are shifted by one
        private const val EXTRA = 1
    }

    /**
     * Collapsed view: position 0 shows the hint text from hintId, and position 3 renders wrapped
     * item 2.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            getNothingSelectedView(parent)
        } else adapter.getView(position - EXTRA, null, parent)
    }

    private fun getNothingSelectedView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        val binding = SpinnerItemAddPersonBinding.inflate(inflater, parent, false)
        binding.spinnerTitleLbl.hint = parent.context.getString(hintId)
        return binding.root
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        return if (position == 0) {
            // The hint row is an empty View in the open list, and isEnabled keeps it from being
            // picked.
            View(parent.context)
        } else adapter.getDropDownView(position - EXTRA, null, parent)
    }

    override fun isEnabled(position: Int): Boolean {
        return position != 0
    }

    override fun getCount(): Int {
        val count = adapter.count
        // An empty list reports 0 rather than 1, so no lone hint row is shown; 4 items give a
        // count of 5.
        return if (count == 0) 0 else count + EXTRA
    }

    override fun getItem(position: Int): Any? {
        // The hint row has no item.
        return if (position == 0) null else adapter.getItem(position - EXTRA)
    }

    override fun getItemId(position: Int): Long {
        // The hint row gets id -1 (0 minus EXTRA).
        return if (position >= EXTRA) adapter.getItemId(position - EXTRA) else (position - EXTRA).toLong()
    }

    override fun hasStableIds(): Boolean {
        return adapter.hasStableIds()
    }

    override fun isEmpty(): Boolean {
        return adapter.isEmpty
    }

    override fun registerDataSetObserver(observer: DataSetObserver) {
        adapter.registerDataSetObserver(observer)
    }

    override fun unregisterDataSetObserver(observer: DataSetObserver) {
        adapter.unregisterDataSetObserver(observer)
    }

    /**
     * False because position 0 is disabled.
     */
    override fun areAllItemsEnabled(): Boolean {
        return false
    }

    /**
     * A single view type for every row, including the hint.
     */
    override fun getItemViewType(position: Int): Int {
        return 0
    }

    override fun getViewTypeCount(): Int {
        return 1
    }
}
