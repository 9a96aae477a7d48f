/*
 * Covers the intervention screens end to end against a stub server. Every test logs in and waits
 * for the post-login sync. It then creates interventions through the user manager and opens
 * screens with their id in the IN_INTERVENTION_ID extra. Helpers bridge the app's callbacks and
 * asynchronous observers to the test thread: read collects a callback's value and polls for it,
 * and open waits until a screen's intervention field is filled. answer, pickTime and title drive
 * dialogs and then idle the main looper so their handlers run. Results are checked both in the
 * local database and in the requests, people and media that the stub server recorded.
 */
package com.torrinia.safe.views

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.goterl.lazysodium.LazySodiumAndroid
import com.goterl.lazysodium.SodiumAndroid
import com.torrinia.safe.FileDirectory
import com.torrinia.safe.R
import com.torrinia.safe.TestApp
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.manager.objects.enum_.DeliveredToOption
import com.torrinia.safe.manager.objects.enum_.RescueRefusedOptions
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.stubs.server.SafeServer
import com.torrinia.safe.views.single.AudioActivity
import com.torrinia.safe.views.single.FilesActivity
import com.torrinia.safe.views.single.InterventionActivity
import com.torrinia.safe.views.single.PeopleActivity
import com.torrinia.safe.views.single.PersonActivity
import com.torrinia.safe.views.single.PhotosActivity
import com.torrinia.safe.views.single.SkipassActivity
import com.torrinia.safe.views.single.acquirePerson.AcquirePersonActivity
import com.torrinia.safe.views.single.acquirePerson.PersonSummaryActivity
import com.torrinia.safe.views.single.acquirePerson.fromManuallyInsertion.InsertPersonManuallyActivity
import com.torrinia.safe.views.single.audio.PlayAudioActivity
import com.torrinia.safe.views.single.audio.RecordAudioActivity
import net.sf.scuba.data.Gender
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.Calendar
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class InterventionsTest {
    /**
     * Started anew in setUp and stopped in tearDown. Its request log also holds the login and sync
     * requests of setUp.
     */
    private lateinit var server: SafeServer
    /**
     * A getter, because the user manager exists only after logIn; the !! fails any earlier use.
     */
    private val manager get() = SafeManager.userManager!!
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The public key the tests expect for team 1, as Base64 without line breaks. Both the acquire
     * screen's extra and the sealed audio upload must carry it.
     */
    private val teamKey = "GR0sJsS/IQ5YTmg0hyBTpu17I8H1E7QBgpSZKjHX+2Y="

    @Before
    fun setUp() {
        // The device's clock, which tells what "today" is, reads the date the app stamps its records with.
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        // FileProvider keeps the roots it read once; each test has its own data folder.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        server = TestApp.start()
        TestApp.logIn()
        // The sync that follows the login is over before the tests add their own interventions.
        waitFor { server.requests.any { it.startsWith("GET /devices/v1/interventions/") } }
        // Person roles load after login. The manual insertion test picks a role by its position
        // among them, so they must be present first.
        waitFor { manager.personRoles.isNotEmpty() }
    }

    @After
    fun tearDown() = TestApp.stop(server)

    /** Waits for what a callback of the app hands back. */
    private fun <T> read(get: ((T) -> Unit) -> Unit): T {
        // A synchronized list rather than a nullable var. The callback may run on another thread,
        // and a callback that hands back null still counts as an answer. For stored() that null
        // then fails at its !!.
        val box = arrayListOf<T>()
        get { synchronized(box) { box.add(it) } }
        waitFor { synchronized(box) { box.isNotEmpty() } }
        // Only the first delivered value is returned; any later delivery of the same callback is
        // ignored.
        return box[0]
    }

    /**
     * Throws when no stored intervention has this id, because the lookup answers null.
     */
    private fun stored(id: Int) = read<Intervention?> { manager.getIntervention(id, it) }!!

    /** An intervention of team 1, sent to the server; edit changes it before it is stored again. */
    private fun intervention(edit: (Intervention) -> Unit = {}): Intervention {
        // The intervention is created at the test location for team 1. The test waits until its
        // status is Sync, so it has a server id before edit runs.
        val added = read<Intervention> { manager.addIntervention(TestApp.location(), 1, null, it) }
        waitFor { stored(added.id).status == SyncStatus.Sync }
        // The record is read again after syncing, so edit works on the stored copy. The database
        // update is awaited before returning, so callers see the edited record, e.g. a timestamp
        // moved 400 days back.
        return stored(added.id).also { edit(it); read<Unit> { done -> manager.database.update(it) { done(Unit) } } }
    }

    /**
     * A fixed person with the "involved" role and a birth date at epoch zero.
     */
    private fun person() = Person("Lucia", "Ferrari", Date(0), "Bormio", "SO", "", null, null,
        "Bormio", "SO", "ITA", null, Gender.FEMALE, RescueRefusedOptions.No, "involved")

    /**
     * Today at 12:00:00 local time, in seconds. Milliseconds keep their current value, which the
     * tests' 1.0-second tolerances absorb. A pick of 11:30 gives noonToday - 1800, and 13:00 gives
     * noonToday + 3600.
     */
    private val noonToday get() = Calendar.getInstance().apply { set(Calendar.HOUR_OF_DAY, 12); set(Calendar.MINUTE, 0); set(Calendar.SECOND, 0) }.timeInMillis / 1000.0

    /**
     * Builds the screen with the intervention id extra plus anything the caller adds. Then, if the
     * class itself declares a field named intervention, it polls that field by reflection until
     * the observer has filled it. Fields of superclasses are not searched, so such screens return
     * without waiting.
     */
    private fun <T : Activity> open(cls: Class<T>, intervention: Intervention, extra: Intent.() -> Unit = {}): T =
        Robolectric.buildActivity(cls, Intent().putExtra("IN_INTERVENTION_ID", intervention.id).apply(extra)).setup().get().also { activity ->
            // The screen has its intervention once its observer delivered it.
            cls.declaredFields.firstOrNull { it.name == "intervention" }?.let { field ->
                field.isAccessible = true
                waitFor { field.get(activity) != null }
            }
        }

    /**
     * Fails when no dialog was shown or when the latest dialog is not an AlertDialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog

    /** Taps a button of the latest dialog; its handler runs on the main looper. */
    private fun answer(which: Int) {
        dialog().getButton(which).performClick()
        // Idling the main looper runs whatever the button's handler posted before the test reads
        // the result.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the latest time picker with the given time of day. */
    private fun pickTime(hour: Int, minute: Int) = (ShadowDialog.getLatestDialog() as TimePickerDialog).run {
        // updateTime only sets the picker. The positive button delivers the time to the app's
        // listener, and the idle lets that listener finish.
        updateTime(hour, minute)
        getButton(BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types the title into the latest title dialog and confirms it. */
    private fun title(text: String) {
        // The title dialog may appear only after asynchronous work, so the test polls until the
        // latest dialog holds an edit field.
        waitFor { (ShadowDialog.getLatestDialog() as? AlertDialog)?.window?.decorView?.let(::findEditText) != null }
        findEditText(dialog().window!!.decorView)!!.setText(text)
        answer(BUTTON_POSITIVE)
    }

    /**
     * A depth-first search that returns the first EditText in the view tree, or null when there is
     * none.
     */
    private fun findEditText(view: View): EditText? = when (view) {
        is EditText -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findEditText(view.getChildAt(it)) }
        else -> null
    }

    private fun jpeg(file: File) = file.apply {
        parentFile!!.mkdirs()
        // An 8 by 8 bitmap compressed as JPEG at quality 90 gives a real image file. It starts
        // with the JPEG marker bytes 0xFF 0xD8, which the upload test checks.
        writeBytes(ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray())
    }

    /**
     * Counts the PUT requests the stub server logged during the whole test, including any made
     * during setUp.
     */
    private fun puts() = server.requests.count { it.startsWith("PUT ") }

    /**
     * The media whose file arrived. A list row not yet in sync starts its own upload when bound, so
     * a row bound after an upload ended but before its sync was read back sends the media again.
     */
    private fun uploaded() = server.media.filter { it.file != null }

    /** The rows a list shows, laid out. */
    private fun RecyclerView.rows(): List<View> {
        // RecyclerView creates its child views only during layout. A fixed 1080 by 1920 measure
        // and layout pass makes the rows exist before they are read or clicked.
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
        return (0 until childCount).map { getChildAt(it) }
    }

    private fun interventionsTab(): Pair<MenuActivity, InterventionsFragment> {
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        // Selecting the navigation item swaps in the interventions fragment through a transaction,
        // hence the wait for it.
        menu.binding.navigation.selectedItemId = R.id.navigation_interventions
        waitFor { menu.supportFragmentManager.fragments.singleOrNull() is InterventionsFragment }
        return menu to menu.supportFragmentManager.fragments.single() as InterventionsFragment
    }

    /**
     * The interventions the adapter currently holds, which are those of the selected season.
     */
    private val InterventionsFragment.shown get() = (binding.interventionsList.adapter as InterventionsFragment.InterventionAdapter).interventions

    @Test
    fun `the list shows the interventions of the chosen season and opens one`() {
        val current = intervention()
        // Moved 400 days back, more than a year, so it lands in a second season.
        val old = intervention { it.timestamp -= 400 * 86400.0 }
        val (menu, fragment) = interventionsTab()
        // Two seasons exist, and the default selection lists only the current intervention.
        waitFor { fragment.seasons.size == 2 && fragment.shown.map { it.id } == listOf(current.id) }

        fragment.binding.seasonSpinner.setSelection(1)
        waitFor { fragment.shown.map { it.id } == listOf(old.id) }
        // The only row of the older season is clicked. It must start InterventionActivity with
        // that intervention's id.
        fragment.binding.interventionsList.rows().single().performClick()
        val opened = shadowOf(menu).nextStartedActivity
        assertEquals(InterventionActivity::class.java.name, opened.component!!.className)
        assertEquals(old.id, opened.getIntExtra("IN_INTERVENTION_ID", -1))
    }

    @Test
    fun `the chosen season stays chosen when the interventions change`() {
        intervention()
        val old = intervention { it.timestamp -= 400 * 86400.0 }
        val (_, fragment) = interventionsTab()
        waitFor { fragment.seasons.size == 2 }
        fragment.binding.seasonSpinner.setSelection(1)
        waitFor { fragment.shown.map { it.id } == listOf(old.id) }

        // A new intervention changes the list: the fragment then holds 3 interventions, while the
        // selection and the shown rows stay on the older season.
        intervention()
        waitFor { fragment.interventions.size == 3 }
        assertEquals(1, fragment.binding.seasonSpinner.selectedItemPosition)
        assertEquals(listOf(old.id), fragment.shown.map { it.id })
    }

    @Test
    fun `pull to refresh sends the unsent interventions and removes those the server dropped`() {
        val dropped = intervention()
        val kept = intervention()
        // Added straight to the database without going through the manager's upload, so only the
        // refresh can send it.
        val unsent = Intervention(null, TestApp.location(), 1)
        read<Unit> { done -> manager.database.add(unsent) { done(Unit) } }
        // Removed on the server only; the app keeps listing it until a refresh.
        server.removeIntervention(dropped.idOnServer!!)
        val (_, fragment) = interventionsTab()
        waitFor { fragment.shown.size == 3 }

        val swipe = fragment.binding.swipeContainer
        swipe.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(swipe) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // After the refresh the dropped intervention is gone locally and the unsent one remains.
        waitFor { !swipe.isRefreshing && fragment.shown.map { it.id }.toSet() == setOf(kept.id, unsent.id) }
        waitFor { stored(unsent.id).status == SyncStatus.Sync }
        // The server then holds the kept intervention plus the newly sent one: 2 in all.
        assertEquals(2, server.interventions.size)
    }

    @Test
    fun `multi-select delete removes the selected rows with their people and folders, and edit mode ends`() {
        val first = intervention()
        val second = intervention()
        val kept = intervention()
        read<Person> { manager.database.add(person(), first.id, it) }
        val photo = jpeg(File(first.attachmentsDirectory, "a.jpg"))
        read<Any> { manager.database.add(AttachmentImage(photo.path, "a", AttachmentType.Photo, null), first.id, it) }
        // Enough files that their deletion still runs when the list hears that the rows are gone
        val files = listOf(first, second).flatMap { i -> (1..300).map { File(i.filesDirectory, "$it.pdf").apply { parentFile!!.mkdirs(); writeText("b") } } }
        val (menu, fragment) = interventionsTab()
        waitFor { fragment.shown.size == 3 }

        fragment.binding.editBtn.performClick()
        val list = fragment.binding.interventionsList
        // In edit mode a click toggles a row's selection. Each laid-out row is mapped to its
        // adapter position, and every row except kept is selected.
        list.rows().filter { fragment.shown[list.getChildAdapterPosition(it)].id != kept.id }.forEach { it.performClick() }
        fragment.binding.deleteSelectedBtn.performClick()
        answer(BUTTON_POSITIVE)
        // Edit mode has ended once the action view with the delete button is hidden.
        waitFor { fragment.shown.map { it.id } == listOf(kept.id) && fragment.binding.editableActionView.visibility == View.GONE }
        assertEquals(listOf(kept.id), read<List<Intervention>> { manager.database.interventions.get(it) }.map { it.id })
        assertTrue(read<List<Person>> { manager.database.people.get(first.id, it) }.isEmpty())
        assertTrue(read<List<AttachmentImage>> { manager.database.photos.get(first.id, it) }.isEmpty())
        assertFalse(photo.exists() || files.any { it.exists() })
        // The progress HUD's container view is gone once the deletion has finished.
        assertTrue(menu.findViewById<View>(com.qualaria.progresshud.R.id.sv_outmost_container) == null)
        // Deletion is local only, so the server still holds all three interventions.
        assertEquals(3, server.interventions.size)
    }

    @Test
    fun `rescue times are set on the day of the intervention and patched, not on a later day`() {
        val today = intervention { it.timestamp = noonToday }
        val activity = open(InterventionActivity::class.java, today)
        // The filled date label shows that the screen has loaded the intervention.
        waitFor { activity.binding.dateLbl.text.isNotEmpty() }
        assertEquals(View.VISIBLE, activity.binding.editCallReceivedTimeBtn.visibility)
        // A time after arrival is refused at Set and kept nowhere.
        activity.binding.editCallReceivedTimeBtn.performClick()
        val refused = dialog()
        // The same label is tapped twice. The second pick, 13:00, replaces 11:30 and lies an hour
        // after the intervention's noon timestamp.
        refused.findViewById<TextView>(R.id.timeLbl)!!.run { performClick(); pickTime(11, 30); performClick(); pickTime(13, 0) }
        refused.findViewById<View>(R.id.setBtn)!!.performClick()
        refused.findViewById<View>(R.id.cancelBtn)!!.performClick()
        activity.binding.editCallReceivedTimeBtn.performClick()
        val timeDialog = dialog()
        // Reopening shows the not-set text, so the refused time was kept neither in the dialog nor
        // in the record.
        assertEquals(activity.getString(R.string.interv_call_received_not_set), timeDialog.findViewById<TextView>(R.id.timeLbl)!!.text.toString())
        timeDialog.findViewById<TextView>(R.id.timeLbl)!!.performClick()
        pickTime(11, 30)
        timeDialog.findViewById<View>(R.id.setBtn)!!.performClick()
        // 11:30 is half an hour before noon: noonToday - 1800.
        val expected = noonToday - 1800
        // optDouble returns NaN while the field is missing, so the wait ends once the patch
        // carrying the time has arrived.
        waitFor { server.interventions.single { it.id == today.idOnServer }.fields.optDouble("notification_received_time").let { !it.isNaN() } }
        assertEquals(expected, server.interventions.single { it.id == today.idOnServer }.fields.getDouble("notification_received_time"), 1.0)
        assertEquals(expected, stored(today.id).notificationReceivedTime!!, 1.0)

        // Dated one day before today, so the buttons that edit call times are hidden.
        val yesterday = intervention { it.timestamp -= 86400.0 }
        val later = open(InterventionActivity::class.java, yesterday)
        waitFor { later.binding.dateLbl.text.isNotEmpty() }
        assertEquals(View.GONE, later.binding.editCallReceivedTimeBtn.visibility)
        assertEquals(View.GONE, later.binding.editExternalRescueCallTimeBtn.visibility)
    }

    @Test
    fun `a person added by hand with a computed fiscal code is stored and sent sealed`() {
        val intervention = intervention()
        val people = open(PeopleActivity::class.java, intervention)
        people.binding.addPersonBtn.performClick()
        answer(BUTTON_NEGATIVE)
        val acquireIntent = shadowOf(people).nextStartedActivity
        // The acquire screen receives the team's public key as bytes. Encoded without wrapping, it
        // must equal teamKey.
        assertEquals(teamKey, Base64.encodeToString(acquireIntent.getByteArrayExtra(AcquirePersonActivity.IN_PUBLIC_KEY), Base64.NO_WRAP))
        val acquire = Robolectric.buildActivity(AcquirePersonActivity::class.java, acquireIntent).setup().get()

        // The acquire screen starts manual insertion for a result, and the test builds that screen
        // from the same intent.
        val insertIntent = shadowOf(acquire).nextStartedActivityForResult.intent
        val insert = Robolectric.buildActivity(InsertPersonManuallyActivity::class.java, insertIntent).setup().get()
        insert.binding.run {
            firstNameTxt.setText("Mario")
            lastNameTxt.setText("Rossi")
            cityOfBirthTxt.setText("Roma")
            birthDateTxt.performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(1980, 0, 1); getButton(BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
            genderTxt.setSelection(1)
            // The spinner holds one entry before the roles, so the role's index is shifted by one;
            // index 0 becomes position 1.
            roleTxt.setSelection(manager.personRoles.indexOfFirst { it.value == "involved" } + 1)
            calculateFiscalCodeBtn.performClick()
            // The code is computed from the fields entered above and must equal this value.
            assertEquals("RSSMRA80A01H501U", fiscalCodeTxt.text.toString())
            nextBtn.performClick()
        }
        // Robolectric does not pass results between activities. The insertion's result intent is
        // handed to the acquire screen by hand, and the acquire screen then starts the summary.
        shadowOf(acquire).receiveResult(insertIntent, Activity.RESULT_OK, shadowOf(insert).resultIntent)

        val summaryIntent = shadowOf(acquire).nextStartedActivityForResult.intent
        val summary = Robolectric.buildActivity(PersonSummaryActivity::class.java, summaryIntent).setup().get()
        assertEquals("Mario Rossi", summary.binding.nameLbl.text.toString())
        summary.binding.saveBtn.performClick()
        answer(BUTTON_POSITIVE)
        shadowOf(acquire).receiveResult(summaryIntent, Activity.RESULT_OK, shadowOf(summary).resultIntent)

        // Polls until the single stored person reports Sync.
        waitFor { read<List<Person>> { manager.database.people.get(intervention.id, it) }.singleOrNull()?.status == SyncStatus.Sync }
        val person = read<List<Person>> { manager.database.people.get(intervention.id, it) }.single()
        assertEquals("involved", person.role)
        // The list's row may have sent the person a second time, as it does the media
        val sent = server.people.first().fields
        // Only the initial is sent readable.
        assertEquals("M", sent.getString("initial_first_name"))
        for ((key, plain) in listOf("first_name" to "Mario", "fiscal_code" to "RSSMRA80A01H501U")) {
            // Sealed values are Base64 of a libsodium sealed box, which is 48 bytes longer than
            // the plain text (a 32-byte ephemeral public key plus a 16-byte tag). For example, a
            // five-letter name decodes to 53 bytes.
            assertEquals(plain.length + 48, Base64.decode(sent.getString(key), Base64.DEFAULT).size)
            // The plain value must not appear anywhere in the sent string.
            assertFalse(sent.getString(key).contains(plain))
        }
    }

    @Test
    fun `the age counts whole years, also on a birthday after February of a leap year`() {
        // Builds a date at midnight with every other field cleared. Months are given 1-based and
        // shifted to Calendar's 0-based months.
        val day = { d: Int, m: Int, y: Int -> Calendar.getInstance().apply { clear(); set(y, m - 1, d) }.time }
        // Born on 12 December 2000: on the 26th birthday the age is 26, and on the day before it
        // is still 25.
        assertEquals(26, Person.ageAt(day(12, 12, 2000), day(12, 12, 2026)))
        assertEquals(25, Person.ageAt(day(12, 12, 2000), day(11, 12, 2026)))
    }

    @Test
    fun `the place of birth is sealed as one value that opens to the plain place`() {
        val sodium = LazySodiumAndroid(SodiumAndroid())
        // crypto_box keys are 32 bytes each, and the keypair call fills both arrays.
        val (publicKey, secretKey) = ByteArray(32) to ByteArray(32)
        sodium.cryptoBoxKeypair(publicKey, secretKey)
        val person = Person("Lena", "Pichler", Date(0), "Bolzano", "BZ", "", null, null, "Bolzano", "BZ", "ITA", null,
            Gender.FEMALE, RescueRefusedOptions.No, "involved").apply { encrypt(publicKey) }
        val sealed = Base64.decode(person.placeOfBirth, Base64.DEFAULT)
        // The plain text's length is the sealed length minus the 48-byte box overhead.
        val plain = ByteArray(sealed.size - 48)
        assertTrue(sodium.cryptoBoxSealOpen(plain, sealed, sealed.size.toLong(), publicKey, secretKey))
        // City and province are sealed together as one string joined by a space.
        assertEquals("Bolzano BZ", String(plain))
    }

    @Test
    fun `a missing first name shows its error and nothing is returned`() {
        val insert = Robolectric.buildActivity(InsertPersonManuallyActivity::class.java).setup().get()
        insert.binding.lastNameTxt.setText("Rossi")
        insert.binding.nextBtn.performClick()
        assertEquals(insert.getString(R.string.field_required_error), insert.binding.firstNameTxt.error.toString())
        // The screen stays open, so nothing is returned to a caller.
        assertFalse(insert.isFinishing)
    }

    @Test
    fun `delivery of an involved person is recorded and patched`() {
        val intervention = intervention { it.timestamp = noonToday }
        val person = person()
        // The manager stores and uploads the person. The wait covers both the server copy and the
        // local Sync status.
        manager.add(person, intervention)
        waitFor { server.people.isNotEmpty() && read<Person> { manager.database.person.get(person.id, it) }.status == SyncStatus.Sync }
        val activity = open(PersonActivity::class.java, intervention) { putExtra("IN_PERSON_ID", person.id) }
        waitFor { activity.binding.deliveryToBtn.visibility == View.VISIBLE }

        activity.binding.deliveryToBtn.performClick()
        val sheet = dialog()
        sheet.findViewById<View>(R.id.deliveryToAmbulance)!!.performClick()
        sheet.findViewById<TextView>(R.id.timeLbl)!!.performClick()
        pickTime(13, 0)
        sheet.findViewById<View>(R.id.setBtn)!!.performClick()
        waitFor { server.people.single().fields.optString("delivered_to") == "ambulance" }
        // 13:00 is an hour after noon: noonToday + 3600.
        assertEquals(noonToday + 3600, server.people.single().fields.getDouble("delivery_time"), 1.0)
        val saved = read<Person> { manager.database.person.get(person.id, it) }
        assertEquals(DeliveredToOption.Ambulance, saved.deliveredTo)
        assertEquals(noonToday + 3600, saved.deliveryTime!!, 1.0)
    }

    @Test
    fun `a photo from the gallery and a skipass from the camera are added and uploaded`() {
        val intervention = intervention()
        val photos = open(PhotosActivity::class.java, intervention)
        photos.binding.addPhotoBtn.performClick()
        // The dialog's negative button leads to the image pick whose intent is read next.
        answer(BUTTON_NEGATIVE)
        val gallery = shadowOf(photos).nextStartedActivityForResult.intent
        val picked = jpeg(File(app.cacheDir, "picked.jpg"))
        // The pick returns the JPEG as a file Uri.
        shadowOf(photos).receiveResult(gallery, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        title("Slope")

        // Registers an activity for the capture intent so the app finds a camera it can start.
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "camera"; name = "Camera" } })
        val skipasses = open(SkipassActivity::class.java, intervention)
        skipasses.binding.addSkipassBtn.performClick()
        answer(BUTTON_POSITIVE)
        val camera = shadowOf(skipasses).nextStartedActivityForResult.intent
        // The camera must be told to write to a content Uri from the app's FileProvider.
        assertTrue(camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.toString().startsWith("content://com.torrinia.safe.fileprovider/"))
        // Acts as the camera: the single file in the app's pictures folder is the capture target,
        // and the test writes a JPEG into it before returning RESULT_OK.
        jpeg(skipasses.getExternalFilesDir(Environment.DIRECTORY_PICTURES)!!.listFiles()!!.single())
        shadowOf(skipasses).receiveResult(camera, Activity.RESULT_OK, null)
        title("1234")

        // The two uploads carry the image_type values P and S.
        waitFor { uploaded().map { it.fields.getString("image_type") }.toSet() == setOf("P", "S") }
        // Not sealed: no encryption version, the file is the JPEG itself
        assertTrue(server.media.none { it.fields.has("encryption_version") })
        // Each uploaded file starts with the JPEG marker bytes, so it was sent as it is.
        assertTrue(uploaded().all { it.file!![0] == 0xFF.toByte() && it.file!![1] == 0xD8.toByte() })
    }

    @Test
    fun `an audio is recorded, titled, sent sealed and plays back`() {
        // Every media file the player opens reports a duration of 4000 ms, which the player shows
        // as 00:04.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(4000, 0) }
        val intervention = intervention()
        val audios = open(AudioActivity::class.java, intervention)
        audios.binding.addAudioBtn.performClick()
        val recordIntent = shadowOf(audios).nextStartedActivityForResult.intent
        val recorder = Robolectric.buildActivity(RecordAudioActivity::class.java, recordIntent).setup().get()
        recorder.binding.recordingBtn.performClick()
        val sound = ByteArray(300) { it.toByte() }
        File(recorder.cacheDir, "tmp.m4a").writeBytes(sound)  // what the microphone recorded
        recorder.binding.saveBtn.performClick()
        shadowOf(audios).receiveResult(recordIntent, Activity.RESULT_OK, shadowOf(recorder).resultIntent)
        title("Witness")

        waitFor { uploaded().isNotEmpty() }
        val media = uploaded().first()
        assertEquals("Witness", media.fields.getString("title"))
        assertEquals(teamKey, media.fields.getString("public_key"))
        // Sealed, the 300 bytes of sound become 348.
        assertEquals(sound.size + 48, media.file!!.size)

        waitFor { audios.binding.audioList.rows().single().findViewById<TextView>(R.id.title)?.text == "Witness" }
        audios.binding.audioList.rows().single().performClick()
        val player = Robolectric.buildActivity(PlayAudioActivity::class.java, shadowOf(audios).nextStartedActivity).setup().get()
        assertEquals("00:04", player.binding.durationLbl.text.toString())
        player.binding.playBtn.performClick()
        // The play button must start the activity's MediaPlayer.
        assertTrue(player.audio.getAudio().isPlaying)
    }

    @Test
    fun `a file is picked, sent sealed and opens`() {
        // Maps the pdf extension so that the app's type lookup yields application/pdf.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("pdf", "application/pdf")
        val intervention = intervention()
        val files = open(FilesActivity::class.java, intervention)
        // A pick that can't be read adds nothing.
        files.binding.addFileBtn.performClick()
        // A content Uri for a file that does not exist.
        val missing = FileProvider.getUriForFile(app, "com.torrinia.safe.fileprovider", File(FileDirectory.shared, "missing.pdf"))
        // Clears earlier dialogs, so a null latest dialog below means that no title dialog
        // appeared for this pick.
        ShadowDialog.reset()
        shadowOf(files).receiveResult(shadowOf(files).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(missing))
        // Sleeping and then idling the main looper gives the failed read time to post anything it
        // would show.
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(ShadowDialog.getLatestDialog())
        files.binding.addFileBtn.performClick()
        val chooser = shadowOf(files).nextStartedActivityForResult.intent
        val picked = File(FileDirectory.shared, "report.pdf").apply { writeBytes("%PDF-1.4 report".toByteArray()) }
        shadowOf(files).receiveResult(chooser, Activity.RESULT_OK, Intent().setData(FileProvider.getUriForFile(app, "com.torrinia.safe.fileprovider", picked)))
        title("Report")

        waitFor { uploaded().isNotEmpty() }
        val media = uploaded().first()
        assertEquals("application/pdf", media.fields.getString("mimetype"))
        // Sealed, the 15-byte PDF text becomes 63 bytes.
        assertEquals(picked.length().toInt() + 48, media.file!!.size)

        waitFor { files.binding.listView.rows().single().findViewById<TextView>(R.id.title)?.text == "Report" }
        files.binding.listView.rows().single().performClick()
        val view = shadowOf(files).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("application/pdf", view.type)
        // The view intent's Uri reads back the plain content, not the sealed upload.
        assertEquals("%PDF-1.4 report", app.contentResolver.openInputStream(view.data!!)!!.use { String(it.readBytes()) })
        // With no app to view it, the tap shows the error instead of ending the screen.
        shadowOf(app).checkActivities(true)
        shadowOf(files).clearNextStartedActivities()
        files.binding.listView.rows().single().performClick()
        // With no matching activity the start fails, so nothing is recorded as started.
        assertNull(shadowOf(files).nextStartedActivity)
    }

    @Test
    fun `force re-upload sends every photo once more`() {
        val intervention = intervention()
        for (name in listOf("a", "b")) {
            val photo = jpeg(File(intervention.attachmentsDirectory, "$name.jpg"))
            manager.add(app, AttachmentImage(photo.path, name, AttachmentType.Photo, null), intervention, true)
        }
        // Both read back as in sync, so the list binds no row that would upload on its own
        waitFor { puts() == 2 && read<List<AttachmentImage>> { manager.database.photos.get(intervention.id, it) }.all { it.status == SyncStatus.Sync } }
        val photos = open(PhotosActivity::class.java, intervention)
        // Choosing the re-upload menu item and confirming resends both photos.
        shadowOf(photos).clickMenuItem(R.id.reupload)
        answer(BUTTON_POSITIVE)
        // Two initial PUTs plus one more per photo make 4.
        waitFor { puts() == 4 }
        val end = System.currentTimeMillis() + 1000
        waitFor { System.currentTimeMillis() > end }  // no further round of uploads follows
        assertEquals(4, puts())
    }

    @Test
    fun `adding to an intervention the server removed is refused with its message`() {
        // The server id is cleared after upload, which the screen treats as an intervention
        // removed on the server.
        val removed = intervention { it.idOnServer = null }
        val photos = open(PhotosActivity::class.java, removed)
        photos.binding.addPhotoBtn.performClick()
        assertEquals(photos.getString(R.string.alert_interv_removed_photo_message),
            dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The refusal dialog stops the add, so no picker is started.
        assertTrue(shadowOf(photos).nextStartedActivityForResult == null)
    }
}
