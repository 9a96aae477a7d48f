/*
 * Collects the expiry date for a manually entered MRZ and returns it, with a document number and
 * birth date received as arguments, to the hosting activity. onCreate reads the arguments into the
 * two lateinit fields, or pops the fragment if either is missing or does not parse. onViewCreated
 * wires three things: a tab switcher for the help image, an expiry text field backed by a date
 * picker, and a "next" menu item. The dateOfExpiry calendar starts at the current moment and is
 * shared by the picker listener, the text field and the menu handler. Pressing next builds a
 * BasicMRZInfo and finishes the activity with RESULT_OK.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.DatePicker
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import com.google.android.material.tabs.TabLayout
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentEnterExpiryDateBinding
import com.torrinia.safe.utils.ViewBindingFragment
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.BasicMRZInfo
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Third step of manual MRZ entry: takes the document number and birth date from its arguments,
 * lets the user pick an expiry date, and hands all three back to EnterMRZManuallyActivity as a
 * result.
 */
class EnterExpiryDateFragment :
    ViewBindingFragment<FragmentEnterExpiryDateBinding>(FragmentEnterExpiryDateBinding::inflate) {

    /**
     * Assigned only in onCreate, and only when both arguments are present and the birth date
     * parses; read when the next item is pressed.
     */
    private lateinit var documentNumber:String
    private lateinit var dateOfBirth:Date
    /**
     * The picker changes only year, month and day, so the time of day from when the fragment was
     * created stays in the returned expiry Date.
     */
    private val dateOfExpiry:Calendar = Calendar.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.title = getString(R.string.entermanually_doe)

        arguments?.let {
            // getString returns null for a missing key, which sends control to the pop branch
            // below.
            val dn = try{it.getString(DOCUMENT_NUMBER)}catch (e:Exception){e.printStackTrace();null}
            // Must match the dd/MM/yyyy form that newInstance documents; for example "05/03/1990"
            // parses to 5 March 1990. A missing argument becomes "", parse throws, and dob ends up
            // null.
            val formatter = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val dob = try{formatter.parse(it.getString(DATE_OF_BIRTH) ?: "")}catch (e:Exception){e.printStackTrace();null}
            if(dn!=null && dob!=null){
                documentNumber = dn
                dateOfBirth = dob
            }
            else{
                // If arguments itself is null, the let block is skipped and no pop happens here.
                parentFragmentManager.popBackStack()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tab position 0 shows cie_help_doe and position 1 shows help_pass_doe; any other
        // position, or a null tab, leaves the image as it is.
        binding.selectSuggentTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tabIndex = tab?.position
                if (tabIndex == 0){
                    binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.cie_help_doe))
                }else if(tabIndex==1){
                    binding.suggestImage.setImageBitmap(BitmapFactory.decodeResource(resources, R.drawable.help_pass_doe))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })

        val format = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        // Shows today's date at first, so the field has a value before the picker is ever opened.
        binding.dateOfExpiryTxt.setText(format.format(dateOfExpiry.time))

        // DatePicker months are zero-based like Calendar.MONTH, so monthOfYear is stored
        // unchanged; for example, picking December gives 11.
        val date =
            DatePickerDialog.OnDateSetListener { _: DatePicker?, year: Int, monthOfYear: Int, dayOfMonth: Int ->
                dateOfExpiry.set(Calendar.YEAR, year)
                dateOfExpiry.set(Calendar.MONTH, monthOfYear)
                dateOfExpiry.set(Calendar.DAY_OF_MONTH, dayOfMonth)
                binding.dateOfExpiryTxt.setText(format.format(dateOfExpiry.time))
            }

        binding.dateOfExpiryTxt.setOnClickListener{
            // Opens the picker on the calendar's current day, so a second edit starts from the
            // last choice.
            DatePickerDialog(requireActivity(), date,dateOfExpiry.get(Calendar.YEAR),dateOfExpiry.get(Calendar.MONTH),dateOfExpiry.get(Calendar.DAY_OF_MONTH)).show()
        }

        // Bound to viewLifecycleOwner at RESUMED, so the menu is shown only while this fragment is
        // resumed and is removed when its view is destroyed.
        requireActivity().addMenuProvider(object: MenuProvider{
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                // Clears items already in the menu so the toolbar shows only next_menu.
                menu.clear()
                menuInflater.inflate(R.menu.next_menu, menu)
            }

            override fun onPrepareMenu(menu: Menu) {

            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId)
                {
                    R.id.action_next ->
                    {
                        (activity as? EnterMRZManuallyActivity)?.let{
                            val basicMRZInfo = BasicMRZInfo(
                                documentNumber,
                                dateOfBirth,
                                dateOfExpiry.time
                            )

                            val returnIntent = Intent()
                            // The caller reads the result under MANUALLY_BASIC_MRZ; putExtra
                            // accepts the object only as a Parcelable or Serializable.
                            returnIntent.putExtra(EnterMRZManuallyActivity.MANUALLY_BASIC_MRZ, basicMRZInfo)
                            it.setResult(Activity.RESULT_OK, returnIntent)
                            it.finish()
                        }
                        true
                    }
                    else ->
                    {
                        true
                    }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }


    companion object {
        const val DOCUMENT_NUMBER = "DOCUMENT_NUMBER"
        const val DATE_OF_BIRTH = "DATE_OF_BIRTH"

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param documentNumber The document number.
         * @param dateOfBirth The date of birth in format dd/MM/yyyy.
         * @return A new instance of fragment EnterExpiryDateFragment.
         */
        @JvmStatic
        fun newInstance(documentNumber: String, dateOfBirth: String) =
            EnterExpiryDateFragment().apply {
                // Both values travel as strings, and the birth date must be in dd/MM/yyyy form,
                // which onCreate parses back into a Date.
                arguments = Bundle().apply {
                    putString(DOCUMENT_NUMBER, documentNumber)
                    putString(DATE_OF_BIRTH, dateOfBirth)
                }
            }
    }
}
