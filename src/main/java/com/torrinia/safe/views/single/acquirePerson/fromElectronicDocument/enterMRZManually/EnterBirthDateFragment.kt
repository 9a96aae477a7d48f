/*
 * The document number is read from the arguments in onCreate. The date of birth is held in a
 * Calendar, shown through one dd/MM/yyyy format and changed by a date picker that stops at today.
 * The next menu item formats that date with the same pattern and pushes EnterExpiryDateFragment,
 * with the number, into the same container on the back stack. The two help tabs only swap the
 * example image.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually

import android.app.DatePickerDialog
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
import com.torrinia.safe.databinding.FragmentEnterBirthDateBinding
import com.torrinia.safe.utils.ViewBindingFragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Second step of manual MRZ entry: takes the document number from its arguments, lets the user
 * pick the date of birth and hands both on to EnterExpiryDateFragment.
 */
class EnterBirthDateFragment :
    ViewBindingFragment<FragmentEnterBirthDateBinding>(FragmentEnterBirthDateBinding::inflate) {

    /**
     * This is set only when the arguments hold a number. Without one the fragment removes itself,
     * and this field must not be read after that.
     */
    private lateinit var documentNumber: String

    /** Starts at today, like the expiry date; the picker changes year, month and day. */
    private val dateOfBirth: Calendar = Calendar.getInstance()

    /**
     * Used both for the text shown and for the value handed on, so the two always match. For
     * example, 5 March 1990 becomes "05/03/1990".
     */
    private val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dn = arguments?.getString(DOCUMENT_NUMBER)
        if (dn != null) {
            documentNumber = dn
        } else {
            // With no document number there is nothing to carry forward, so this step leaves the
            // back stack.
            parentFragmentManager.popBackStack()
        }
    }

    override fun onStart() {
        super.onStart()
        activity?.title = getString(R.string.person_date_of_birth)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.selectSuggentTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Tab 0 shows the identity card help image, tab 1 the passport one.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.position) {
                    0 -> binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.cie_help_dob))
                    1 -> binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.help_pass_dob))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // The field shows today until the user picks a date, and pressing next without picking
        // passes today's date.
        binding.dateOfBirthTxt.setText(format.format(dateOfBirth.time))
        binding.dateOfBirthTxt.setOnClickListener {
            // The picker opens on the stored date. Calendar and DatePicker both count months from
            // 0, so the month passes through unchanged in both directions.
            val dialog = DatePickerDialog(requireActivity(), { _, year, month, day ->
                dateOfBirth.set(year, month, day)
                binding.dateOfBirthTxt.setText(format.format(dateOfBirth.time))
            }, dateOfBirth.get(Calendar.YEAR), dateOfBirth.get(Calendar.MONTH), dateOfBirth.get(Calendar.DAY_OF_MONTH))
            // A birth date cannot be in the future.
            dialog.datePicker.maxDate = Date().time
            dialog.show()
        }

        // Tied to the view lifecycle at RESUMED, so the menu is removed with the view and shown
        // only while this step is in front. menu.clear drops any items already in the menu before
        // next is added.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menu.clear()
                menuInflater.inflate(R.menu.next_menu, menu)
            }

            override fun onPrepareMenu(menu: Menu) {}

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                if (menuItem.itemId == R.id.action_next) {
                    // dd/MM/yyyy, the form EnterExpiryDateFragment parses.
                    val next = EnterExpiryDateFragment.newInstance(documentNumber, format.format(dateOfBirth.time))
                    parentFragmentManager.beginTransaction().apply {
                        replace(R.id.containerEnterManually, next)
                        addToBackStack(null)
                        setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                        commit()
                    }
                }
                return true
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    companion object {
        const val DOCUMENT_NUMBER = "DOCUMENT_NUMBER"

        /**
         * The number goes in the arguments, which the fragment manager restores when it recreates
         * the fragment.
         */
        @JvmStatic
        fun newInstance(documentNumber: String) =
            EnterBirthDateFragment().apply {
                arguments = Bundle().apply { putString(DOCUMENT_NUMBER, documentNumber) }
            }
    }
}
