/*
 * Manual MRZ entry starts here. The title is set on every start, and the two tabs swap the card or
 * passport help image. The next menu item runs next(), which upper-cases and checks the typed
 * number. A bad number is flagged on the field. A good one is passed in the arguments of
 * EnterBirthDateFragment, which is pushed onto the back stack in the same container.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.google.android.material.tabs.TabLayout
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentEnterCardNumberBinding
import com.torrinia.safe.utils.ViewBindingFragment

/**
 * First step of manual MRZ entry: the document number (9 letters or digits, as in the MRZ), handed
 * on to EnterBirthDateFragment.
 */
class EnterCardNumberFragment :
    ViewBindingFragment<FragmentEnterCardNumberBinding>(FragmentEnterCardNumberBinding::inflate) {

    override fun onStart() {
        super.onStart()
        activity?.title = getString(R.string.cie_edit_card_number_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.selectSuggentTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab 0 shows the identity card help image, tab 1 the passport one.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.cie_help_card_number))
                    1 -> binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.help_pass_card_number))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // The menu lives with the view and shows only while resumed; clear() removes the host's
        // items so next is the only one.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                menuInflater.inflate(R.menu.next_menu, menu)
            }

            override fun onPrepareMenu(menu: Menu) {}

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.action_next) {
                    next()
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun next() {
        // Upper-casing lets lower-case typing pass, so "ca12345ab" is sent on as "CA12345AB".
        val documentNumber = binding.cardNumberTxt.text.toString().uppercase()
        // The same rule as the card number edit on the reading screen.
        if (documentNumber.length != 9 || !documentNumber.contains("[A-Z0-9]{9}".toRegex())) {
            binding.cardNumberTxt.error = getString(R.string.cie_edit_card_number_error)
            return
        }
        parentFragmentManager.beginTransaction().apply {
            replace(R.id.containerEnterManually, EnterBirthDateFragment.newInstance(documentNumber))
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }
}
