/*
 * Tests acquiring a person from an electronic identity document: choosing MRZ scanning or CAN
 * entry, typing the MRZ by hand, recognising it from camera text, reading the chip over NFC, and
 * passing the result on to review and saving. Each test starts the test server and declares NFC
 * support. Activities are built with Robolectric, and idle drains the main looper after each click
 * so fragment transactions have run before shown inspects a container. Chip traffic goes through
 * ChipIsoDep, whose companion holds the chip that presentChip sets before dispatching a tag.
 * Results between activities are replayed by hand with receiveResult.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument

import android.Manifest
import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import com.torrinia.safe.R
import com.torrinia.safe.TestApp
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.stubs.nfc.IdentityCardChip
import com.torrinia.safe.stubs.ocr.TextRecognizer
import com.torrinia.safe.stubs.server.SafeServer
import com.torrinia.safe.views.single.PeopleActivity
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import com.torrinia.safe.views.single.acquirePerson.PersonSummaryActivity
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually.EnterBirthDateFragment
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually.EnterCardNumberFragment
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually.EnterExpiryDateFragment
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.enterMRZManually.EnterMRZManuallyActivity
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC.ElectronicDocument
import com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ.MRZInfoOCR
import java.util.Locale
import net.sf.scuba.data.Gender
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG1File
import org.jmrtd.lds.icao.MRZInfo
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowIsoDep
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNfcAdapter
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

@RunWith(RobolectricTestRunner::class)
class EDocumentTest {
    /**
     * Started in setUp and stopped in tearDown. Tests read the interventions, people and requests
     * it has recorded.
     */
    private lateinit var server: SafeServer

    /** An Italian identity card's MRZ (TD1) as jmrtd writes it, check digits included. */
    private val cardMrz = MRZInfo.createTD1MRZInfo("I<", "ITA", "CA00000AA", "", "850312", Gender.MALE,
        "310701", "ITA", "", "ROSSI", "MARIO")

    /** What its chip adds (DG11): full name, fiscal code, birth date and place, address. */
    private val dg11 = DG11File("ROSSI<<MARIO", null, "RSSMRA85C12B001X", "19850312", listOf("BORMIO", "SO"),
        listOf("VIA ROMA 5", "BORMIO", "SO"), null, null, null, null, null, null, null)

    /** The phone's IsoDep, talking to the chip stand-in. */
    @Implements(IsoDep::class)
    class ChipIsoDep : ShadowIsoDep() {
        // Every command the reader sends through IsoDep goes to the chip held in the companion.
        // The chip!! call throws if no chip was presented first.
        @Implementation
        override fun transceive(data: ByteArray): ByteArray = chip!!.transceive(data)

        companion object {
            // Kept in the companion because Robolectric creates the shadow instance, so the test
            // can reach it only through this shared field.
            var chip: IdentityCardChip? = null
        }
    }

    /** Holds the chip to the phone: a tag with IsoDep, handed to the reader mode's callback. */
    private fun presentChip(activity: Activity, chip: IdentityCardChip) {
        ChipIsoDep.chip = chip
        // Builds a tag through a hidden static factory reached by reflection. The arguments give
        // the tag's id, its technology list, one extras bundle per technology and a service
        // handle.
        val tag = ReflectionHelpers.callStaticMethod<Tag>(Tag::class.java, "createMockTag",
            ClassParameter.from(ByteArray::class.java, byteArrayOf(1, 2, 3, 4)),
            ClassParameter.from(IntArray::class.java, intArrayOf(3)),
            ClassParameter.from(Array<Bundle>::class.java, arrayOf(Bundle())),
            ClassParameter.from(Long::class.javaPrimitiveType, 0L))
        // Delivers the tag as if the phone's reader had just discovered it, and this starts the
        // read in the activity.
        shadowOf(NfcAdapter.getDefaultAdapter(activity)).dispatchTagDiscovered(tag)
    }

    @Before
    fun setUp() {
        server = TestApp.start()
        // Declares NFC as a device feature for the e-document screens. The no-NFC test switches
        // the hardware off separately.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
    }

    @After
    fun tearDown() = server.stop()

    /**
     * Runs every task queued on the main looper, including pending fragment commits and posted
     * callbacks.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Returns the fragment that sits in the given container, by default the e-document screen's.
     * Tests cast or type-check it to see which step is showing.
     */
    private fun shown(activity: FragmentActivity, container: Int = R.id.containerEdoc) =
        activity.supportFragmentManager.findFragmentById(container)

    /**
     * setup drives the activity through create, start and resume. idle then lets its first
     * fragment commit.
     */
    private fun edoc(intent: Intent? = null) =
        Robolectric.buildActivity(AcquirePersonFromEDocActivity::class.java, intent).setup().get().also { idle() }

    private fun choose(activity: AcquirePersonFromEDocActivity, mrz: Boolean) {
        // The cast fails if the mode choice is not the step currently shown, which catches a flow
        // that moved on unexpectedly.
        val choice = (shown(activity) as SelectModeToAuthFragment).binding
        (if (mrz) choice.mrzChoiceView else choice.canChoiceView).performClick()
        idle()
    }

    private fun enterCan(activity: AcquirePersonFromEDocActivity, can: String) {
        val fragment = shown(activity) as EnterCANFragment
        fragment.binding.canTxt.setText(can)
        // The next button checks the CAN. It either sets an error on the field or moves on to the
        // reader step.
        fragment.binding.nextBtn.performClick()
        idle()
    }

    private fun pickDate(year: Int, month: Int, day: Int) {
        // Month is zero-based, as in DatePicker. For example, pickDate(1985, 2, 12) selects 12
        // March 1985, the birth date 850312 in the card's MRZ.
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        picker.updateDate(year, month, day)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    private fun clickPositive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun `the mode choice leads to MRZ scanning or to CAN entry`() {
        val activity = edoc()
        choose(activity, mrz = true)
        assertTrue(shown(activity) is RecognizeMRZFragment)
        // Back pops the scanner off the back stack, so the mode choice is shown again for the
        // second pick.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        choose(activity, mrz = false)
        assertTrue(shown(activity) is EnterCANFragment)
    }

    @Test
    fun `a CAN of the wrong length is refused, six digits open the reading`() {
        val activity = edoc()
        choose(activity, mrz = false)
        // Five digits fail the length check and leave the CAN step showing its error. Six digits
        // move on to the reader, which displays the CAN.
        enterCan(activity, "12345")
        val canScreen = shown(activity) as EnterCANFragment
        assertEquals(activity.getString(R.string.cie_edit_can_error), canScreen.binding.canTxt.error)
        enterCan(activity, "123456")
        assertEquals("123456", (shown(activity) as ReadNFCFragment).binding.canTxt.text.toString())
    }

    @Test
    @Config(shadows = [ChipIsoDep::class])
    fun `the MRZ entered by hand gives the chip's BAC key`() {
        val activity = edoc()
        choose(activity, mrz = true)
        // The help menu opens a dialog, and its positive button starts manual entry for a result.
        // That request is captured so its intent can be replayed below.
        shadowOf(activity).clickMenuItem(R.id.action_help)
        clickPositive()
        val toManual = shadowOf(activity).nextStartedActivityForResult

        val manual = Robolectric.buildActivity(EnterMRZManuallyActivity::class.java, toManual.intent).setup().get()
        idle()
        (shown(manual, R.id.containerEnterManually) as EnterCardNumberFragment).binding.cardNumberTxt.setText("ca00000aa")
        shadowOf(manual).clickMenuItem(R.id.action_next)
        idle()
        (shown(manual, R.id.containerEnterManually) as EnterBirthDateFragment).binding.dateOfBirthTxt.performClick()
        pickDate(1985, 2, 12)
        shadowOf(manual).clickMenuItem(R.id.action_next)
        idle()
        (shown(manual, R.id.containerEnterManually) as EnterExpiryDateFragment).binding.dateOfExpiryTxt.performClick()
        pickDate(2031, 6, 1)
        // A phone set to Arabic writes dates in its own digits; the key takes the MRZ's.
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.forLanguageTag("ar-EG"))
        shadowOf(manual).clickMenuItem(R.id.action_next)
        // The default locale is restored right after the click, so later steps and tests format as
        // before.
        Locale.setDefault(locale)
        assertTrue(manual.isFinishing)

        // Hands the manual activity's result code and intent back as the answer to the captured
        // request. idle then lets the reader step show.
        shadowOf(activity).receiveResult(toManual.intent, shadowOf(manual).resultCode, shadowOf(manual).resultIntent)
        idle()
        assertTrue(shown(activity) is ReadNFCFragment)
        // The chip carries DG1 built from the card's MRZ, together with the DG11 above.
        presentChip(activity, IdentityCardChip(DG1File(cardMrz), dg11))
        waitFor { activity.isFinishing }
        val person = shadowOf(activity).resultIntent.getParcelableExtra<Person>(AcquirePersonFromEDocActivity.OUT_PERSON_READED)!!
        // Names come back in title case. The date is 850312 turned into 12/03/1985, and the fiscal
        // code comes from DG11.
        assertEquals(listOf("Mario", "Rossi", "12/03/1985", "RSSMRA85C12B001X"),
            listOf(person.firstName, person.lastName, person.dateOfBirth, person.fiscalCode))
    }

    @Test
    fun `MRZ text with good check digits gives the key, with a bad one it does not`() {
        // Granting the camera permission lets the scanner open the camera without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = edoc()
        choose(activity, mrz = true)
        val scanner = shown(activity) as RecognizeMRZFragment
        // A birth date misread by one digit: its check digit no longer matches.
        TextRecognizer.text = "CARTA D'IDENTITA\n" + cardMrz.toString().replace("8503127", "8508127")
        // Clears the log so the count below sees only this scan's camera messages.
        ShadowLog.clear()
        // The display hands the preview its surface, and the camera opens.
        scanner.binding.previewView.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 1080, 1600)
        // Once three camera log lines have appeared with the bad text, the scanner must still be
        // showing, so no key was accepted.
        waitFor { ShadowLog.getLogsForTag("SafeCamera").size >= 3 }
        assertTrue(shown(activity) is RecognizeMRZFragment)

        TextRecognizer.text = "CARTA D'IDENTITA\n" + cardMrz.toString()
        // With correct text the scanner hands over to the reader step.
        waitFor { shown(activity) is ReadNFCFragment }
        // The document's data stays out of the log.
        assertTrue(ShadowLog.getLogsForTag("SafeCamera").none { "CA00000AA" in it.msg })
        val reader = shown(activity) as ReadNFCFragment
        assertEquals("CA00000AA", reader.binding.cardIdTxt.text.toString())
        assertEquals("12/03/1985", reader.binding.birthdayTxt.text.toString())
        // The reader shows the MRZ dates as dd/MM/yyyy. For example, expiry 310701 becomes
        // 01/07/2031.
        assertEquals("01/07/2031", reader.binding.expiredTxt.text.toString())
    }

    @Test
    fun `passport and long-number MRZs are read, OCR's O for 0 in a date is mended, fillers dropped`() {
        // TD3 is the two-line passport format, as opposed to the three-line TD1 card format used
        // above.
        val passport = MRZInfo.createTD3MRZInfo("P<", "ITA", "ROSSI", "MARIO", "YA123456", "ITA", "850312",
            Gender.MALE, "310701", "").toString()
        // Replacing a zero in the expiry date with the letter O imitates an OCR slip. The parser
        // must still return 310701.
        val read = MRZInfoOCR.parse(passport.replace("3107014", "31O7014"))!!
        assertEquals(listOf("YA123456", "850312", "310701"), listOf(read.documentNumber, read.dateOfBirth, read.dateOfExpiry))
        // Thirteen characters exceed TD1's nine-character number field, so the rest spills into
        // the optional data. The parser must join the parts back together.
        val long = MRZInfo.createTD1MRZInfo("I<", "NLD", "XA12345678901", "", "850312", Gender.FEMALE,
            "310701", "NLD", "", "DE BRUIJN", "ANNA").toString()
        assertEquals("XA12345678901", MRZInfoOCR.parse(long)!!.documentNumber)
        // A letter in the optional data leaves the fields' own check digits but not the composite one.
        assertNull(MRZInfoOCR.parse(cardMrz.toString().replace("CA00000AA4<", "CA00000AA4X")))
    }

    /**
     * Logs in, loads the groups, picks the first one with a public key and creates an intervention
     * there. It waits until the server holds the intervention and the person roles have loaded,
     * because the acquisition screens need all of these.
     */
    private fun groupAndIntervention(): Pair<Group, Intervention> {
        TestApp.logIn()
        val manager = SafeManager.userManager!!
        var groups = emptyList<Group>()
        // The callbacks arrive asynchronously, so they fill local variables that waitFor then
        // polls.
        manager.getGroups { groups = it }
        waitFor { groups.isNotEmpty() }
        val group = groups.first { it.publicKey != null }
        var intervention: Intervention? = null
        manager.addIntervention(TestApp.location(), group.id, null) { intervention = it }
        waitFor { intervention != null && server.interventions.isNotEmpty() && manager.personRoles.isNotEmpty() }
        return group to intervention!!
    }

    @Test
    fun `a document read from the chip becomes the reviewed person, saved like a manual one`() {
        val (group, intervention) = groupAndIntervention()
        // With IN_MODE_MANUALLY false, the acquire screen starts the e-document screen for a
        // result, and that request is captured below.
        val acquire = Robolectric.buildActivity(AcquirePersonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AcquirePersonActivity::class.java)
                .putExtra(AcquirePersonActivity.IN_MODE_MANUALLY, false)
                .putExtra(AcquirePersonActivity.IN_PUBLIC_KEY, group.publicKey)
                .putExtra(AcquirePersonActivity.IN_INTERVENTION_ID, intervention.id)).setup().get()
        idle()
        val toEdoc = shadowOf(acquire).nextStartedActivityForResult
        val activity = edoc(toEdoc.intent)
        choose(activity, mrz = false)
        enterCan(activity, "123456")
        // What the reader hands on from the chip's DG1 (the MRZ) and DG11.
        (shown(activity) as ReadNFCFragment).onDone(ElectronicDocument(DG1File(cardMrz).mrzInfo, dg11))
        assertTrue(activity.isFinishing)

        shadowOf(acquire).receiveResult(toEdoc.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        idle()
        // The acquire screen answers the e-document result by starting the summary for review, and
        // that request is captured here.
        val toSummary = shadowOf(acquire).nextStartedActivityForResult
        val summary = Robolectric.buildActivity(PersonSummaryActivity::class.java, toSummary.intent).setup().get()
        assertEquals("Mario Rossi", summary.binding.nameLbl.text.toString())
        // The residence is built from DG11's address lines, title-cased, with the province in
        // brackets and the country code at the end.
        assertEquals("Via Roma, 5 - Bormio (SO), ITA", summary.binding.residenceLbl.text.toString())
        // On the hint row no role is picked; back asks before the review is dropped.
        assertNull(summary.binding.roleTxt.selectedItem)
        summary.onBackPressedDispatcher.onBackPressed()
        // A dialog that is showing while the activity is not finishing proves that back was
        // intercepted.
        assertTrue(ShadowDialog.getLatestDialog().isShowing && !summary.isFinishing)
        ShadowDialog.getLatestDialog().dismiss()
        // Index 1 is the first entry past the hint row, so a role is now picked and the save can
        // go ahead.
        summary.binding.roleTxt.setSelection(1)
        idle()
        summary.binding.saveBtn.performClick()
        clickPositive()
        // The summary's result goes back to the acquire screen, which is what sends the person to
        // the server.
        shadowOf(acquire).receiveResult(toSummary.intent, shadowOf(summary).resultCode, shadowOf(summary).resultIntent)

        waitFor { server.people.isNotEmpty() }
        val sent = server.people.single().fields
        // The server receives initials, town, province, a two-letter country, gender and document
        // type. The assertion below checks that first_name does not hold the name as read.
        assertEquals(listOf("M", "R", "Bormio", "SO", "IT", "M", "I"),
            listOf("initial_first_name", "initial_last_name", "town", "province", "country", "gender", "document_type").map { sent.getString(it) })
        assertNotEquals("Mario", sent.getString("first_name"))
    }

    @Test
    fun `a recreated screen keeps the step it was on and opens nothing twice`() {
        val (group, intervention) = groupAndIntervention()
        val acquire = Robolectric.buildActivity(AcquirePersonActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), AcquirePersonActivity::class.java)
                .putExtra(AcquirePersonActivity.IN_MODE_MANUALLY, false)
                .putExtra(AcquirePersonActivity.IN_PUBLIC_KEY, group.publicKey)
                .putExtra(AcquirePersonActivity.IN_INTERVENTION_ID, intervention.id)).setup()
        idle()
        val toEdoc = shadowOf(acquire.get()).nextStartedActivityForResult
        // After recreation the activity must not start the e-document screen again, so no new
        // started activity is recorded.
        acquire.recreate()
        idle()
        assertNull(shadowOf(acquire.get()).nextStartedActivityForResult)

        val edoc = Robolectric.buildActivity(AcquirePersonFromEDocActivity::class.java, toEdoc.intent).setup()
        idle()
        choose(edoc.get(), mrz = false)
        // After recreation the CAN step is still shown, and both back stack entries are kept.
        edoc.recreate()
        idle()
        assertTrue(shown(edoc.get()) is EnterCANFragment)
        assertEquals(2, edoc.get().supportFragmentManager.backStackEntryCount)

        // Built without an intent. After recreation, back must finish it.
        val manual = Robolectric.buildActivity(EnterMRZManuallyActivity::class.java).setup()
        manual.recreate()
        idle()
        manual.get().onBackPressedDispatcher.onBackPressed()
        assertTrue(manual.get().isFinishing)
    }

    @Test
    fun `a device without NFC gets its message`() {
        val (_, intervention) = groupAndIntervention()
        // Android's clock (isToday) is Robolectric's: set to the app's.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // With no NFC hardware, adding a person and confirming the dialog must end in the
        // NFC-unavailable message, which is awaited below.
        ShadowNfcAdapter.setNfcHardwareExists(false)
        val people = Robolectric.buildActivity(PeopleActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PeopleActivity::class.java)
                .putExtra("IN_INTERVENTION_ID", intervention.id)).setup().get()
        idle()
        people.binding.addPersonBtn.performClick()
        clickPositive()
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.findViewById<TextView>(android.R.id.message)?.text ==
                people.getString(R.string.nfc_not_available_desc) }
    }
}
