/*
 * Asks the user for a six-digit CAN, then opens ReadNFCFragment with it. When the view is created,
 * the input gets focus and the keyboard, and two tabs switch the help image. The button and the
 * menu's next action both call next(). next() validates the text and replaces the shared
 * container, adding to the back stack so back returns here.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.MenuProvider
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.google.android.material.tabs.TabLayout
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentEnterCanBinding
import com.torrinia.safe.utils.ViewBindingFragment

class EnterCANFragment :
    ViewBindingFragment<FragmentEnterCanBinding>(FragmentEnterCanBinding::inflate) {

    override fun onStart() {
        super.onStart()
        // Set in onStart rather than onViewCreated, so the title is restored whenever the fragment
        // becomes visible again.
        activity?.title = getString(R.string.enter_can_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.canTxt.requestFocus()
        // The safe cast means a missing input service just skips showing the keyboard.
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(binding.canTxt, 0)

        binding.nextBtn.setOnClickListener {
            next()
        }

        // Mostra l'immagine corretta
        binding.selectSuggentTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Only positions 0 and 1 are handled; any other position leaves the current image
                // unchanged.
                when (tab?.position) {
                    0 -> {
                        binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.cie_help_can))
                    }

                    1 -> {
                        binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.pass_help_can))
                    }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // Tied to viewLifecycleOwner at RESUMED, so the next item shows only while this fragment
        // is resumed and is removed with its view; menu.clear drops items added earlier.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                menuInflater.inflate(R.menu.next_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                when (menuItem.itemId) {
                    R.id.action_next -> {
                        next()
                        return true
                    }
                }
                return true
            }

            override fun onPrepareMenu(menu: Menu) {}
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    private fun next() {
        val canTxt = binding.canTxt
        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The keyboard is hidden before validation, so it also closes when the CAN is rejected.
        imm?.hideSoftInputFromWindow(canTxt.windowToken, 0)
        val can = binding.canTxt.text.toString()
        // With the length fixed at 6, the regex only matches if every character is a digit:
        // "12345" fails on length, "12a456" fails the regex, and "123456" passes.
        if (can.length != 6 || !can.contains("[0-9]{6}".toRegex())) {
            binding.canTxt.error = getString(R.string.cie_edit_can_error)
            return
        }
        val nextFragment = ReadNFCFragment.newInstance(can)

        activity?.supportFragmentManager?.beginTransaction()?.apply {
            // Uses the same container as the activity and goes on the back stack, so the
            // activity's back callback pops back to this screen.
            replace(R.id.containerEdoc, nextFragment, "READ_NFC")
            addToBackStack(null)
            setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
            commit()
        }
    }
}
