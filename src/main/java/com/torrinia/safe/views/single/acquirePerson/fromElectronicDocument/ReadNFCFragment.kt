/*
 * Drives an NFC read of an electronic identity document and shows its progress. A factory stores
 * either MRZ data or a CAN number in the arguments, and onCreateView turns it into a PACE key
 * (plus a BAC key in the MRZ case), builds a DocumentReader with this fragment as listener and
 * starts reading. The edit buttons rebuild those keys through changeBACKey or changePaceKey while
 * reading goes on. NFCReaderListener callbacks update the status row, and onDone passes the built
 * Person to the hosting activity. Reading stops in onPause and restarts in onResume.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import android.app.DatePickerDialog
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputFilter.AllCaps
import android.text.InputFilter.LengthFilter
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout

import androidx.appcompat.app.AlertDialog
import androidx.core.os.BundleCompat

import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentReadNfcBinding
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.enum_.RescueRefusedOptions
import com.torrinia.safe.utils.ViewBindingFragment
import com.torrinia.safe.utils.onMain
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.DocumentReader
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.ElectronicDocument
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.NFCReaderListener
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.getKeyString
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.BasicMRZInfo

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec

/**
 * Manages the reading of electronic identity card NFC document.
 */
class ReadNFCFragment : ViewBindingFragment<FragmentReadNfcBinding>(FragmentReadNfcBinding::inflate), NFCReaderListener{

    companion object {

        /**
         * Bundle key for the MRZ data; the CAN factory uses a separate key, so each instance
         * carries only one of the two.
         */
        private const val IN_MRZBASIC = "IN_MRZBASIC"

        /**
         * Builds the fragment for MRZ-based access, where document number, birth date and expiry
         * date form the BAC key.
         */
        @JvmStatic
        fun newInstance(mrz: BasicMRZInfo) = ReadNFCFragment().apply {
            arguments = Bundle().apply {
                putParcelable(IN_MRZBASIC, mrz)
            }
        }

        private const val IN_CANUMBER = "IN_CANUMBER"

        /**
         * Builds the fragment for access by card access number only; no BAC key is created in this
         * mode.
         */
        @JvmStatic
        fun newInstance(can: String) = ReadNFCFragment().apply {
            arguments = Bundle().apply {
                putString(IN_CANUMBER, can)
            }
        }

    }

    /**
     * Assigned only in onCreateView when the arguments hold MRZ data or a CAN. The click handlers,
     * onViewCreated, onResume and onPause all read it, so one of the two arguments must be
     * present.
     */
    private lateinit var documentReader: DocumentReader

    override fun onStart() {
        super.onStart()
        activity?.setTitle(getString(R.string.read_nfc_title))
        // Keeps the screen on while the card is held to the phone; onStop clears the flag.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    override fun onStop() {
        super.onStop()
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = super.onCreateView(inflater, container, savedInstanceState)

        arguments?.let { args ->

            val mrzInfo = try {
                // From API 33 the typed BundleCompat call is used; older releases read an untyped
                // Parcelable and cast it, so a wrong type yields null instead of an exception.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
                    BundleCompat.getParcelable(args, IN_MRZBASIC, BasicMRZInfo::class.java)
                } else {
                    args.getParcelable<Parcelable>(IN_MRZBASIC) as? BasicMRZInfo
                }
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            val canNumber = try {
                args.getString(IN_CANUMBER)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // MRZ data wins when both arguments exist. Its PACE key is derived from the same BAC
            // key, so either protocol can authenticate with identical data.
            if(mrzInfo != null){

                val bacKey = BACKey(
                    mrzInfo.documentNumber,
                    mrzInfo.dateOfBirth,
                    mrzInfo.dateOfExpiry
                )
                val paceKey = PACEKeySpec.createMRZKey(bacKey)
                documentReader = DocumentReader(paceKey, bacKey, this)
                documentReader.startNFCReading(requireActivity())

                // In MRZ mode only the document number and date rows stay visible.
                binding.canContenitor.visibility = View.GONE

            } else if(canNumber != null){

                // CAN mode has no BAC key, so the three MRZ rows are hidden and only the CAN row
                // remains.
                val paceKey = PACEKeySpec.createCANKey(canNumber)
                documentReader = DocumentReader(paceKey, null, this)
                documentReader.startNFCReading(requireActivity())

                binding.cardIdContenitor.visibility = View.GONE
                binding.birthdayContenitor.visibility = View.GONE
                binding.expiredContenitor.visibility = View.GONE

            } else {
                (activity as? AcquirePersonActivity)?.onBackPressedDispatcher?.onBackPressed()
            }

        }

        binding.cardNumberEditBtn.setOnClickListener {
            // prepare dialog
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.cie_edit_card_number_title)
            builder.setMessage(R.string.cie_edit_card_number_description)
            // set EditText
            val input = EditText(requireContext())
            input.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
            // The non-null assertion relies on this button being visible only in MRZ mode, where
            // bacKey was set.
            input.setText(documentReader.bacKey!!.documentNumber)
            input.filters = input.filters.toMutableList().also { list ->
                list.add(AllCaps())
                // AllCaps upper-cases typed letters and LengthFilter caps input at nine
                // characters, so "ab1234567" becomes "AB1234567".
                list.add(LengthFilter(9))
            }.toTypedArray()
            // add EditText to dialog
            builder.setView(input)
            // OK and Cancel buttons
            builder.setPositiveButton(R.string.cie_edit_card_number_save, null)
            builder.setNegativeButton(R.string.cie_edit_card_number_cancel){ dialogInterface, _ ->
                dialogInterface.cancel()
            }
            // Now creates the dialog, to have access (before show) to the PositiveButton and add namely it's an onClickListener (to block its closing if the EditText isn't a valid one)
            val dialog = builder.create()
            // The positive button is given a null listener above and overridden here after
            // creation, so a tap with invalid text keeps the dialog open instead of closing it.
            dialog.setOnShowListener {
                val okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                okBtn.setOnClickListener {
                    val out = input.text.toString()
                    // With length fixed at nine, containing a nine-character alphanumeric run
                    // means the whole string is alphanumeric; "AB12-4567" fails and shows the
                    // error.
                    if(out.length == 9 && out.contains("[a-zA-Z0-9]{9}".toRegex())){
                        val currentBacKey = documentReader.bacKey!!
                        // An unchanged number closes the dialog without rebuilding the key.
                        if(out == currentBacKey.documentNumber){
                            dialog.cancel()
                        } else {
                            // Only the document number changes; both dates are copied from the
                            // current key.
                            documentReader.changeBACKey(BACKey(
                                out,
                                currentBacKey.dateOfBirth,
                                currentBacKey.dateOfExpiry
                            ))
                            binding.cardIdTxt.text = out
                            dialog.dismiss()
                        }
                    } else {
                        input.error = getString(R.string.cie_edit_card_number_error)
                    }
                }
            }
            dialog.show()
        }

        binding.birthdateEditBtn.setOnClickListener {

            val cal = Calendar.getInstance()
            // BAC keys hold dates as yyMMdd while the screen shows dd/MM/yyyy, e.g. "850312" is
            // shown as 12/03/1985. Two-digit years are placed within 80 years before and 20 after
            // the current time.
            val toIso = SimpleDateFormat("yyMMdd", Locale.getDefault())
            val toEuro = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val currentBacKey = documentReader.bacKey!!
            // Starts the picker at the stored birth date; without one it opens on today.
            currentBacKey.dateOfBirth?.let { cal.time = toIso.parse(it)!! }

            val currentYear = cal.get(Calendar.YEAR)
            val currentMonth = cal.get(Calendar.MONTH)
            val currentDay = cal.get(Calendar.DAY_OF_MONTH)

            // DatePicker months are zero-based, like Calendar.MONTH, so they are copied without
            // adjustment.
            val dpd = DatePickerDialog(requireContext(), { _, year, month, day ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                documentReader.changeBACKey(BACKey(
                    currentBacKey.documentNumber,
                    toIso.format(cal.time),
                    currentBacKey.dateOfExpiry
                ))
                binding.birthdayTxt.text = toEuro.format(cal.time)
            }, currentYear, currentMonth, currentDay)
            // Birth dates cannot be in the future; the expiry picker below has no such limit.
            dpd.datePicker.maxDate = Date().time

            dpd.show()

        }

        binding.expirationEditBtn.setOnClickListener {

            val cal = Calendar.getInstance()
            val toIso = SimpleDateFormat("yyMMdd", Locale.getDefault())
            val toEuro = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
            val currentBacKey = documentReader.bacKey!!
            // Same flow as the birth-date editor, but only the expiry date of the key is replaced.
            currentBacKey.dateOfExpiry?.let { cal.time = toIso.parse(it)!! }

            val currentYear = cal.get(Calendar.YEAR)
            val currentMonth = cal.get(Calendar.MONTH)
            val currentDay = cal.get(Calendar.DAY_OF_MONTH)

            val dpd = DatePickerDialog(requireContext(), { _, year, month, day ->
                cal.set(Calendar.YEAR, year)
                cal.set(Calendar.MONTH, month)
                cal.set(Calendar.DAY_OF_MONTH, day)
                documentReader.changeBACKey(BACKey(
                    currentBacKey.documentNumber,
                    currentBacKey.dateOfBirth,
                    toIso.format(cal.time)
                ))
                binding.expiredTxt.text = toEuro.format(cal.time)
            }, currentYear, currentMonth, currentDay)

            dpd.show()
        }

        binding.canEditBtn.setOnClickListener {
            // prepare dialog
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.cie_edit_card_number_title)
            builder.setMessage(R.string.cie_edit_card_number_description)
            // set EditText
            val input = EditText(requireContext())
            input.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT)
            // Pre-fills the current CAN so the user edits it in place.
            input.setText(documentReader.paceKey.getKeyString())
            input.filters = input.filters.toMutableList().also { list ->
                list.add(AllCaps())
                list.add(LengthFilter(6))
            }.toTypedArray()
            // The CAN is six digits, so a numeric keyboard is requested; AllCaps has no effect on
            // digits.
            input.inputType = InputType.TYPE_CLASS_NUMBER
            // add EditText to dialog
            builder.setView(input)
            // OK and Cancel buttons
            builder.setPositiveButton(R.string.cie_edit_card_number_save, null)
            builder.setNegativeButton(R.string.cie_edit_card_number_cancel){ dialogInterface, _ ->
                dialogInterface.cancel()
            }
            // Now creates the dialog, to have access (before show) to the PositiveButton and add namely it's an onClickListener (to block its closing if the EditText isn't a valid one)
            val dialog = builder.create()
            dialog.setOnShowListener {
                val okBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                okBtn.setOnClickListener {
                    val out = input.text.toString()
                    // Accepts exactly six digits; anything shorter keeps the dialog open with an
                    // error.
                    if(out.length == 6 && out.contains("[0-9]{6}".toRegex())){
                        val currentPaceKey = documentReader.paceKey
                        if(out == currentPaceKey.getKeyString()){
                            dialog.cancel()
                        } else {
                            // A new CAN key replaces the PACE key; there is no BAC key to update
                            // in this mode.
                            documentReader.changePaceKey(PACEKeySpec.createCANKey(out))
                            binding.canTxt.text = out
                            dialog.dismiss()
                        }
                    } else {
                        input.error = getString(R.string.cie_edit_card_number_error)
                    }
                }
            }
            dialog.show()
        }

        return v
    }

    private fun printDate(d: String): String? {
        // Converts a stored yyMMdd date to dd/MM/yyyy, returning null when parsing returns null; a
        // malformed string makes parse throw.
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(SimpleDateFormat("yyMMdd", Locale.getDefault()).parse(d) ?: return null)
    }

    /**
     * Pending task that hides the failure row; each new status update cancels it first.
     */
    private var progressTimer: Timer? = null

    /**
     * Shows the step just finished in the completed row and the next step in the status label.
     * Cancelling the old timer first stops an earlier failure's delayed hide from clearing a newer
     * status.
     */
    private fun showProgress(completedStatus: Int, currentStatus: Int, isFail: Boolean = false) = onMain {
        progressTimer?.cancel()
        // Returns without work when bindingOpt is null, i.e. no view is available.
        bindingOpt ?: return@onMain
        binding.statusCompletedImg.setImageResource(R.drawable.icon_done)
        binding.statusCompletedView.visibility = View.VISIBLE
        binding.statusCompletedLbl.text = getString(completedStatus)
        binding.statusLbl.text = getString(currentStatus)
        if(isFail) {
            binding.statusCompletedImg.setImageResource(R.drawable.icon_failed)
            // On failure the failed icon shows for 2000 ms. The task then hides the row and
            // restores the done icon. It runs on the Timer thread and routes the UI work through
            // onMain again.
            Timer().also { timer ->
                timer.schedule(object: TimerTask(){
                    override fun run() = onMain {
                        bindingOpt?.statusCompletedView?.visibility = View.GONE
                        bindingOpt?.statusCompletedImg?.setImageResource(R.drawable.icon_done)
                    }
                }, 2000)
            }.also { progressTimer = it }
        }
    }

    /**
     * Success callbacks step through detected, connected and authenticated, each naming the next
     * phase as the current status.
     */
    override fun onDetected() = showProgress(R.string.nfc_detected, R.string.nfc_connecting)

    override fun onConnected() = showProgress(R.string.nfc_connected, R.string.nfc_authenticating)

    override fun onAuthenticated() = showProgress(R.string.nfc_authenticated, R.string.nfc_reading)

    /**
     * Each failure callback shows its own cause and sets the status back to searching.
     */
    override fun onFail() = showProgress(R.string.nfc_failed, R.string.nfc_searching, true)

    override fun onFailTagLost() = showProgress(R.string.nfc_lost, R.string.nfc_searching, true)

    override fun onFailAuthentication() = showProgress(R.string.nfc_auth_failed, R.string.nfc_searching, true)

    override fun onDone(electronicDocument: ElectronicDocument) {

        // The Person gets null for its second argument and RescueRefusedOptions.No; the hosting
        // activity receives it only when it is an AcquirePersonFromEDocActivity, otherwise the
        // result is dropped.
        val person = Person(electronicDocument, null, RescueRefusedOptions.No)

        (activity as? AcquirePersonFromEDocActivity)?.onPersonAcquired(person)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null bacKey marks CAN mode, so only the CAN text is filled in; otherwise the three MRZ
        // fields are shown with dates converted by printDate.
        val bacKey = documentReader.bacKey
        if(bacKey != null){
            binding.cardIdTxt.text = bacKey.documentNumber
            binding.birthdayTxt.text = printDate(bacKey.dateOfBirth)
            binding.expiredTxt.text = printDate(bacKey.dateOfExpiry)
        } else {
            binding.canTxt.text = documentReader.paceKey.getKeyString()
        }
    }

    override fun onResume() {
        super.onResume()
        // Restarts reading each time the fragment resumes; it is also started once in
        // onCreateView.
        documentReader.startNFCReading(requireActivity())
    }

    override fun onPause() {
        // Stops reading before the superclass pause so the reader is released while the activity
        // is still valid.
        documentReader.stopNFCReading(requireActivity())
        super.onPause()
    }

}
