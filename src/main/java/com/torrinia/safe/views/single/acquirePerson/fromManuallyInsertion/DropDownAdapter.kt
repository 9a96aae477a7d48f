/*
 * Shows a generic list in a spinner. The collapsed view keeps the ArrayAdapter rendering of each
 * item's mapToString text. The dropdown rows are inflated here, each with a title, a separator and
 * a selection tick.
 */
package com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import com.torrinia.safe.R
import com.torrinia.safe.databinding.SpinnerItemAddPersonDropBinding

class DropDownAdapter<T>(context: Context, var list: List<T>, val mapToString: (T) -> String, private val mapToDropString: ((T) -> String)? = null) 
    : ArrayAdapter<String>(context, R.layout.spinner_item_add_person, list.map { mapToString(it) }) {

    // Index into list of the row that shows the tick; the default -1 matches no position, so no
    // row is ticked.
    var positionSelected = -1

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(parent.context)
        // convertView is ignored and a fresh binding is inflated on every call, so no visibility
        // carries over from another row; that is why the separator step below needs no else
        // branch.
        val binding = SpinnerItemAddPersonDropBinding.inflate(inflater, parent, false)

        val listItem = list[position]

        // Dropdown text prefers mapToDropString when given and otherwise matches the collapsed
        // text.
        val title = mapToDropString?.invoke(listItem) ?: mapToString(listItem)
        binding.spinnerTitleLbl.text = title
        if (position == list.size - 1) binding.spinnerSeparator.visibility = View.GONE
        binding.isSelectedBox.visibility = if (positionSelected == position) View.VISIBLE else View.GONE

        return binding.root
    }

}
