/*
 * Runs the flow for adding a person to an intervention. Companion functions check the intervention
 * and its team key, let the caller offer electronic-document or manual entry, check eDoc
 * permission and NFC, then start this activity with the mode, key and intervention id as extras.
 * onCreate reads those extras, loads the intervention asynchronously and launches the entry
 * screen. That screen's person goes to a summary screen, and the reviewed person is encrypted with
 * the team key and stored. A cancelled step or a missing person finishes the activity.
 */
package com.torrinia.safe.views.single.acquirePerson

import android.content.Context
import android.content.Intent
import android.nfc.NfcManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.AcquirePersonFromEDocActivity
import com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion.InsertPersonManuallyActivity

class AcquirePersonActivity : AppCompatActivity() {

    /**
     * Team public key taken from the launching intent; onPersonAcquired encrypts the reviewed
     * person with it.
     */
    private lateinit var publicKey: ByteArray
    /**
     * Assigned only inside the getIntervention callback, and only when that callback gets a
     * non-null intervention.
     */
    private lateinit var intervention: Intervention


    companion object {
        const val IN_MODE_MANUALLY = "IN_MODE_MANUALLY"
        const val IN_PUBLIC_KEY = "IN_PUBLIC_KEY"
        const val IN_INTERVENTION_ID = "IN_INTERVENTION_ID"

        /**
         * Runs the checks in order, and the first one that fails shows its alert and stops. For
         * example, an intervention created yesterday gets the day-after message even if it was
         * also removed on the server. done is called only with a non-null key and its group.
         */
        private fun checkIfCanAddPerson(context: AppCompatActivity, intervention: Intervention, done: (ByteArray, Group) -> Unit ) {
            // Only picks the Amst wording of the removed-intervention and missing-key messages.
            val isAmst = Preferences.shared.getOperativeMode() == OperativeMode.Amst
            // Obtiene la public key del grupo
            val group = SafeManager.userManager?.getGroup(intervention)
            // A missing userManager or group also leaves this null, so those cases show the no-key
            // alert.
            val teamPublicKey = group?.publicKey

            // Si la intervencion no fue creada hoy no se puede agregar persona
            if (!intervention.isCreatedToday) {
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.alert_cannot_add_person_title)
                    setMessage(R.string.alert_cannot_insert_on_dayafter_added_interv)
                    setPositiveButton(R.string.alert_action_ok, null)
                    show()
                }
            }
            else if (intervention.isServerSideRemoved) {
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.alert_cannot_add_person_title)
                    setMessage(if (isAmst) R.string.alert_interv_removed_person_message_amst
                               else R.string.alert_interv_removed_person_message)
                    setPositiveButton(R.string.alert_action_ok, null)
                    show()
                }
            }
            else if (teamPublicKey == null) {
                AlertDialog.Builder(context).apply {
                    setTitle(R.string.alert_cannot_add_person_title)
                    setMessage(if (isAmst) R.string.alert_team_without_key_person_message_amst
                    else R.string.alert_team_without_key_person_message)
                    setPositiveButton(R.string.alert_action_ok, null)
                    show()
                }
            }
            else {
                // A non-null teamPublicKey can only come from a non-null group, so both arguments
                // are non-null here.
                done(teamPublicKey, group)
            }
        }

        /**
         * All checks run inside the getUser callback, so done is called only after the user is
         * loaded. Either the user or the group may grant eDoc reading. The checks run in order:
         * permission, NFC hardware, then NFC enabled.
         */
        internal fun checkIfCanReadEDoc(context: AppCompatActivity, group: Group, done: ()->Unit) {
            SafeManager.userManager?.getUser { user ->
                // Si ni el usuario ni el grupo tienen permitido leer eDocs, o no hay NFC, muestra error
                // Si el NFC está desactivado, abre los ajustes de NFC
                val nfcAdapter = (context.getSystemService(Context.NFC_SERVICE) as NfcManager).defaultAdapter

                if (!user.canReadElectronicDocument && !group.canReadElectronicDocument) {
                    AlertDialog.Builder(context).apply {
                        setTitle(R.string.alert_no_permission_title)
                        setMessage(R.string.alert_cant_add_person)
                        setPositiveButton(R.string.alert_action_ok, null)
                        show()
                    }
                } else if (nfcAdapter == null) {
                    AlertDialog.Builder(context).apply {
                        setTitle(R.string.nfc_not_available_title)
                        setMessage(R.string.nfc_not_available_desc)
                        setPositiveButton(R.string.nfc_not_available_ok, null)
                        show()
                    }
                } else if (!nfcAdapter.isEnabled) {
                    Toast.makeText(context, context.getString(R.string.nfc_enable_message), Toast.LENGTH_LONG).show()
                    // The settings screen opens but done is not called, so the user has to start
                    // adding the person again after enabling NFC.
                    context.startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                } else {
                    done()
                }
            }
        }

        /**
         * buildAlert gets two callbacks, the electronic-document path first and the manual path
         * second, and decides how to offer the choice. If checkIfCanAddPerson fails, buildAlert is
         * never called.
         */
        fun addPerson(context: AppCompatActivity, intervention: Intervention, buildAlert:( ( ()->Unit, ()->Unit ) -> Unit )) {
            checkIfCanAddPerson(context, intervention) { publicKey, group ->
                // Pregunta como desea agregar la persona: NFC o manual
                buildAlert(
                    {
                        // [Add with NFC] Valida si puede usar NFC y continua agregando persona
                        checkIfCanReadEDoc(context, group) {
                            // manually = false makes onCreate launch the electronic-document
                            // reader.
                            openActivity(context, intervention, false, publicKey)
                        }
                    },
                    {
                        // [Add manually]
                        openActivity(context, intervention, true, publicKey)
                    }
                )
            }
        }

        /**
         * Only the intervention id travels in the intent, and onCreate loads the intervention
         * again by that id.
         */
        internal fun openActivity(context: AppCompatActivity, intervention: Intervention, manually: Boolean, publicKey: ByteArray) {
            context.startActivity( Intent(context, AcquirePersonActivity::class.java).apply {
                putExtra(IN_MODE_MANUALLY, manually)
                putExtra(IN_PUBLIC_KEY, publicKey)
                putExtra(IN_INTERVENTION_ID, intervention.id)
            })
        }

        /**
         * Asks for confirmation. Only the exit button finishes the activity; cancel or dismissing
         * the dialog leaves it open.
         */
        fun showAlertToExit(activity: AppCompatActivity) {
            AlertDialog.Builder(activity).apply {
                setTitle(R.string.alert_exit_title)
                setMessage(R.string.alert_exit_message)
                setPositiveButton(R.string.alert_action_exit) { _, _ -> activity.finish() }
                setNegativeButton(R.string.alert_action_cancel, null)
                setCancelable(true)
                show()
            }
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Defaults to true, so an intent without the flag opens manual entry.
        val modeManually = this.intent.getBooleanExtra(IN_MODE_MANUALLY, true)
        val inPublicKey = this.intent.getByteArrayExtra(IN_PUBLIC_KEY)
        val inIntervId = this.intent.getIntExtra(IN_INTERVENTION_ID, -1)
        // -1 is the default that getIntExtra returns when the id is absent. A missing key or id
        // closes the activity before any screen is shown.
        if (inPublicKey == null || inIntervId == -1) {
            finish()
            return
        }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        publicKey = inPublicKey
        // The callback fills intervention; onPersonAcquired reads it later, after both child
        // screens have returned.
        SafeManager.userManager?.getIntervention(inIntervId) { interv ->
            if (interv != null) {
                intervention = interv
            }
        }
        // The child screen is launched on the first onCreate only; after a recreation it is still
        // open and its result comes back to the launcher registered again.
        if (savedInstanceState == null) {
            val newIntent = Intent(this, if (modeManually) InsertPersonManuallyActivity::class.java
                                          else AcquirePersonFromEDocActivity::class.java)
            resultOfInsertOrReadPerson.launch(newIntent)
        }
    }



    /**
     * Registered as a property initializer so the launcher exists before the activity is started,
     * as registerForActivityResult requires. Any result other than RESULT_OK finishes this
     * activity.
     */
    private val resultOfInsertOrReadPerson =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                // The manual screen returns OUT_PERSON_INSERTED and the reader returns
                // OUT_PERSON_READED; the first key that yields a Person is used.
                var outPerson: Person? = null
                // Manually
                result?.data?.extras?.let {
                    // On API 33 and later the typed BundleCompat lookup is used. Older versions
                    // read an untyped Parcelable and cast it safely, so a value of another type
                    // counts as no person.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        outPerson = BundleCompat.getParcelable(it, "OUT_PERSON_INSERTED", Person::class.java)
                    else
                        (it.getParcelable<Parcelable>("OUT_PERSON_INSERTED") as? Person)?.let { person ->
                            outPerson = person
                        }
                }
                // Electronic doc
                if (outPerson == null) {
                    result?.data?.extras?.let {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                            outPerson = BundleCompat.getParcelable(it, "OUT_PERSON_READED", Person::class.java)
                        else
                            (it.getParcelable<Parcelable>("OUT_PERSON_READED") as? Person)?.let { person ->
                                outPerson = person
                            }
                    }
                }

                // Recibimos el objeto Person desde otra activity: Manual o EDoc
                // De ahi lo enviamos a Reviwers a revisar sus datos antes de encriptar
                outPerson?.let { person ->
                    val newIntent = Intent(this, PersonSummaryActivity::class.java)
                    // The person is still unencrypted at this point, so the summary screen can
                    // show and review the plain data.
                    newIntent.putExtra("IN_PERSON_NOT_ENCRYPTED", person)
                    startForSummary.launch(newIntent)
                } ?: finish()
            }
            else {
                finish()
            }
        }


    /**
     * Receives the summary screen's result; cancelling the review finishes this activity without
     * storing anything.
     */
    private  val startForSummary =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                var outPerson: Person? = null
                result.data?.extras?.let {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                        outPerson = BundleCompat.getParcelable(it, "OUT_PERSON_REVIEWED", Person::class.java)
                    else
                        (it.getParcelable<Parcelable>("OUT_PERSON_REVIEWED") as? Person)?.let { person ->
                            outPerson = person
                        }
                }
                // A successful result without OUT_PERSON_REVIEWED also ends the flow without
                // storing.
                outPerson?.let { person ->
                    onPersonAcquired(person)
                } ?: finish()
            }
            else {
                finish()
            }
        }



    /**
     * Encrypts the person in place before storing, so userManager.add receives encrypted data. An
     * exception from either encrypting or storing reaches the catch block.
     */
    private fun onPersonAcquired(person: Person) {
        try {
            // Encripta el objeto persona con la public key del equipo
            person.encrypt(this.publicKey)

            // Y la guarda encriptada
            SafeManager.userManager?.add(person, this.intervention)

            // Y cierra esta activity
            finish()
        }
        catch (e: Exception) {
            // Error al intentar encriptar
            // * Mostrando error
            AlertDialog.Builder(this).apply {
                setTitle(R.string.alert_cannot_encrypt_title)
                setMessage(R.string.alert_cannot_encrypt_message)
                // The activity stays open behind the error dialog and finishes only when OK is
                // pressed.
                setPositiveButton(R.string.alert_action_ok) { _, _ -> finish() }
                show()
            }
        }
    }
}
