package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentSelectModeToAuthBinding
import com.torrinia.safe.utils.ViewBindingFragment

/**
 * First screen of the electronic document flow: the chip is unlocked either with the MRZ (scanned,
 * or typed from the help menu) or with the 6-digit CAN.
 */
class SelectModeToAuthFragment :
    ViewBindingFragment<FragmentSelectModeToAuthBinding>(FragmentSelectModeToAuthBinding::inflate) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.mrzChoiceView.setOnClickListener { open(RecognizeMRZFragment()) }
        binding.canChoiceView.setOnClickListener { open(EnterCANFragment()) }
    }

    /** Kept on the back stack, so back returns to this choice. */
    private fun open(fragment: Fragment) {
        // If the fragment is no longer attached to an activity, a click opens nothing.
        activity?.supportFragmentManager?.beginTransaction()?.apply {
            replace(R.id.containerEdoc, fragment)
            // Without the back stack entry, back would leave the whole flow instead of returning
            // to this choice.
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }
}
