/*
 * Holds a RecyclerView row bound to RecviewEmptyItemBinding; bind sets its label from a string
 * resource id.
 */
package com.torrinia.safe.utils

import androidx.recyclerview.widget.RecyclerView

import com.torrinia.safe.databinding.RecviewEmptyItemBinding

class EmptyHolder(private var view: RecviewEmptyItemBinding) :
    RecyclerView.ViewHolder(view.root) {
    fun bind(label: Int){
        view.label.setText(label)
    }
}
