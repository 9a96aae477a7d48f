/*
 * Robolectric tests that drive the slope list, slope, map, report and report-details screens
 * against a SafeServer started fresh for each test, then check what the screens show and what the
 * server recorded. Every test logs in first, since slope() asks SafeManager.userManager for the
 * slope and that happens after the login. Screens are launched with the fetched Slope as a
 * parcelable extra, and screens that call each other are linked by hand through the intents and
 * results that Robolectric records. Server state is read directly: devices to see a login,
 * openingStatuses to see reports, and requests to see the raw calls with their status.
 */
package com.torrinia.safe.views.slopes

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ExpandableListView
import androidx.appcompat.app.AlertDialog
import com.mapbox.geojson.Polygon
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import com.torrinia.safe.R
import com.torrinia.safe.TestApp
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.stubs.server.SafeServer
import com.torrinia.safe.views.MenuActivity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * The h2000dp qualifier gives every test a 2000dp-tall screen. The phone test replaces this with
 * its own qualifiers.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h2000dp")
class SlopesTest {
    /**
     * Set in setUp and stopped in tearDown, so server state never carries over from one test to
     * the next.
     */
    private lateinit var server: SafeServer

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = TestApp.stop(server)

    private fun logIn(username: String = TestApp.USER, password: String = TestApp.PASSWORD) {
        TestApp.logIn(username, password)
        // Returns only once the server has a device registered, so any request made after this
        // runs as the logged-in user.
        waitFor { server.devices.isNotEmpty() }
    }

    private fun slope(id: Int): Slope {
        var slope: Slope? = null
        // The slope arrives through a callback, so the result is captured in a local and the
        // method waits until it is set. Each call fetches the slope again, which means slope(3)
        // called three times gives three separately parsed objects.
        SafeManager.userManager!!.getSlopeStatus(id) { _, s -> slope = s }
        waitFor { slope != null }
        return slope!!
    }

    private fun slopeActivity(id: Int) =
        Robolectric.buildActivity(SlopeActivity::class.java, Intent().putExtra(SlopeActivity.IN_SLOPE, slope(id))).setup().get()

    private fun addReport(id: Int) =
        Robolectric.buildActivity(AddReportActivity::class.java, Intent().putExtra(SlopeActivity.IN_SLOPE, slope(id))).setup().get()
            .also { activity -> waitFor { activity.binding.loadingOverlay.loading.visibility == View.GONE } }

    /** The check row at position, scrolled onto the screen. */
    private fun row(activity: AddReportActivity, position: Int): View {
        val list = activity.binding.slopeChecksList
        // The list only has view holders for visible rows, so the row is scrolled to first;
        // otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(position)
        waitFor { list.findViewHolderForAdapterPosition(position) != null }
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** Answers the check rows (all unless given) with their first answer, and the slope as open. */
    private fun answerChecks(activity: AddReportActivity, rows: Iterable<Int> = 0 until activity.binding.slopeChecksList.adapter!!.itemCount) {
        for (i in rows) {
            val row = row(activity, i)
            // Each kind of check row has only some of these views. The ?. calls skip the missing
            // ones, so this single loop can answer yes/no, number (120), text ("Clear sky") and
            // choice rows, where a choice row takes its first button.
            row.findViewById<View>(R.id.yesAnswer)?.performClick()
            row.findViewById<EditText>(R.id.inputNumber)?.setText("120")
            row.findViewById<EditText>(R.id.input)?.setText("Clear sky")
            row.findViewById<ViewGroup>(R.id.buttonLayout)?.getChildAt(0)?.performClick()
        }
        // The slope is marked open here, which is why the sent report has is_open set to true.
        activity.binding.slopeOpenRadioButton.performClick()
    }

    private fun confirm() {
        // Must be called after an action that shows an AlertDialog. Any other latest dialog, or
        // none at all, makes the cast throw.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    @Test
    fun `the list shows the chosen team's slopes by zone, narrowed by search and filters, and opens a slope`() {
        logIn()
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup().get()
        menu.binding.navigation.selectedItemId = R.id.navigation_slopes
        waitFor { menu.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is SlopeListFragment }
        val fragment = menu.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as SlopeListFragment
        val list = fragment.binding.slopeList
        val adapter = list.expandableListAdapter as SlopeListFragment.SlopeListAdapter
        // A snapshot of the list in order, as zone name paired with slope names, taken fresh each
        // time it is called.
        fun shown() = adapter.zones.map { zone -> zone.name to zone.slopes.map { it.name } }
        waitFor { adapter.zones.isNotEmpty() }

        val spinner = fragment.binding.groupSpinner
        // Picks the team by its label. first() throws if the spinner has no such entry.
        spinner.setSelection((0 until spinner.count).first { spinner.getItemAtPosition(it) == "Volontari Soccorso Valfonda" })
        waitFor { adapter.zones.size == 2 }
        assertEquals(listOf(
            "Valfonda Alta" to listOf("Valfonda 1", "Valfonda 2", "Pista dei Camosci"),
            "Valfonda Bassa" to listOf("Rientro a valle", "Pista vecchia Valfonda")), shown())

        // The query is not submitted, and the assertions follow without waiting, so the list
        // filters as the query text changes.
        fragment.binding.searchView.setQuery("camosci", false)
        assertEquals(listOf("Valfonda Alta" to listOf("Pista dei Camosci")), shown())
        // "V5" is not in the name "Pista vecchia Valfonda", so the search must also match some
        // field other than the name.
        fragment.binding.searchView.setQuery("V5", false)
        assertEquals(listOf("Valfonda Bassa" to listOf("Pista vecchia Valfonda")), shown())
        fragment.binding.searchView.setQuery("", false)

        fragment.binding.closedSlopesFilter.performClick()
        assertEquals(listOf("Valfonda Alta" to listOf("Valfonda 1")), shown())
        // Turning on the open filter as well adds nothing. Of this team's five slopes, one is
        // closed and four are not set (see below), which leaves none open.
        fragment.binding.openSlopesFilter.performClick()
        assertEquals(listOf("Valfonda Alta" to listOf("Valfonda 1")), shown())
        fragment.binding.closedSlopesFilter.performClick()
        fragment.binding.openSlopesFilter.performClick()
        fragment.binding.notSetSlopesFilter.performClick()
        assertEquals(4, shown().sumOf { it.second.size })

        // performItemClick takes a flat position that counts group headers, so the packed position
        // (zone 1, slope 1) is converted first.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1)), 0)
        // The fragment starts the slope screen through its host, so the started intent is read
        // from the menu activity.
        val started = shadowOf(menu).nextStartedActivity
        assertEquals(SlopeActivity::class.java.name, started.component!!.className)
        assertEquals(25, started.getParcelableExtra<Slope>(SlopeActivity.IN_SLOPE)!!.id)
    }

    @Test
    fun `the slope shows the statuses of a chosen day, no later than today`() {
        logIn()
        val activity = slopeActivity(21)
        val history = activity.binding.historyList.adapter as SlopeActivity.SlopeHistoryAdapter
        waitFor { activity.binding.loadingOverlay.loading.visibility == View.GONE }
        assertTrue(history.slopeHistory.isEmpty())

        activity.binding.logDate.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // A day later than now cannot be picked.
        assertTrue(picker.datePicker.maxDate <= System.currentTimeMillis())
        // Months are zero-based here, so 0 means January.
        picker.updateDate(2025, 0, 20)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // more than a page of the server's
        waitFor { history.slopeHistory.size == 12 }
        // The newest entry comes first: "Round 12." of the twelve.
        assertEquals("Round 12.", history.slopeHistory.first().note)
        // On a past day the screen offers a way back to today instead of a way to add a log.
        assertEquals(View.GONE, activity.binding.addLogButton.visibility)
        assertEquals(View.VISIBLE, activity.binding.todayButton.visibility)
    }

    @Test
    fun `show on map hands the slope's geometry to the map`() {
        logIn()
        val activity = slopeActivity(3)
        shadowOf(activity).clickMenuItem(R.id.show_on_map_action)
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        // The intent the slope screen started is launched by hand, since Robolectric only records
        // it.
        val controller = Robolectric.buildActivity(SlopeMapActivity::class.java, intent).setup()
        val map = controller.get().binding.mapView.map
        val geometry = slope(3).geometry
        val polygon = (map.style!!.sources.single() as GeoJsonSource).geometry as Polygon
        // GeoJSON orders each position as longitude then latitude, so the slope's points are
        // rearranged to match the polygon's outer ring.
        assertEquals(geometry.map { listOf(it.longitude, it.latitude) }, polygon.coordinates()[0].map { it.coordinates() })
        val bounds = map.cameraBounds!!
        // The camera bounds come from the geometry's extremes: north is the greatest latitude and
        // west is the smallest longitude.
        assertEquals(geometry.maxOf { it.latitude }, bounds.latitudeNorth, 0.0)
        assertEquals(geometry.minOf { it.longitude }, bounds.longitudeWest, 0.0)
        controller.pause().stop()
        // lifecycleState holds only the last lifecycle call, so after pause and then stop it reads
        // "onStop".
        assertEquals("onStop", controller.get().binding.mapView.lifecycleState)

        // Handed on as a parcel the slope comes back whole; a slope without a shape gets none.
        val parcel = Parcel.obtain().apply { slope(3).writeToParcel(this, 0); setDataPosition(0) }
        // The parcel was rewound to position 0 after writing, so reading starts at the slope's
        // first field.
        val copy = Slope.CREATOR.createFromParcel(parcel)
        assertEquals(listOf(slope(3).skiareaZones, slope(3).code), listOf(copy.skiareaZones, copy.code))
        // A MultiPolygon with no coordinates gives an empty geometry rather than an error.
        assertEquals(emptyList<Any>(), Slope(JSONObject("""{"id": 9, "name": "Nuova", "skiarea_id": 1,
            "skiarea_name": "Valfonda", "geometry": {"type": "MultiPolygon", "coordinates": []}}""")).geometry)
    }

    @Test
    fun `a report answers every check type and a missing required answer is refused`() {
        logIn()
        // Without a slope there is nothing to report on.
        assertTrue(Robolectric.buildActivity(AddReportActivity::class.java).setup().get().isFinishing)
        val activity = addReport(1)
        assertEquals(8, activity.binding.slopeChecksList.adapter!!.itemCount)
        // Used later to require exactly one new opening status.
        val before = server.openingStatuses.size
        // "No" after "solved" asks for the resolution again.
        row(activity, 0).run {
            // After no, solved and then no again, the corrective-actions section is hidden.
            listOf(R.id.noAnswer, R.id.solvedButton, R.id.noAnswer).forEach { findViewById<View>(it)!!.performClick() }
            assertEquals(View.GONE, findViewById<View>(R.id.correctiveActionsSection)!!.visibility)
        }

        // Subtracting 1 from the range answers rows 0 and 2 to 7, leaving only row 1 unanswered.
        answerChecks(activity, (0 until 8) - 1)
        // Clears earlier dialogs, so a null afterwards shows the refused save opened no
        // confirmation at all.
        ShadowDialog.reset()
        activity.binding.saveBtn.performClick()
        assertEquals(null, ShadowDialog.getLatestDialog())
        assertEquals(View.VISIBLE, row(activity, 1).findViewById<View>(R.id.inputError)!!.visibility)

        answerChecks(activity, listOf(1))
        activity.binding.saveBtn.performClick()
        confirm()
        // Both conditions must hold: the server stored the report and the screen closed after
        // sending it.
        waitFor { server.openingStatuses.size == before + 1 && activity.isFinishing }
        val sent = server.openingStatuses.last()
        assertEquals(true, sent.getBoolean("is_open"))
        // Six digits of fraction: the milliseconds, then three zeros.
        assertTrue(sent.getString("created_at").matches(Regex(".*:\\d\\d\\.\\d{3}000[+-]\\d{4}")))
        val results = sent.getJSONArray("slope_check_results")
        // associateBy keeps only the last result of each type, so this lookup only checks one
        // answer per type.
        val answers = (0 until results.length()).map { results.getJSONObject(it) }.associateBy { it.getJSONObject("slope_check").getString("type") }
        assertEquals(true, answers.getValue("bool").getBoolean("answer_bool"))
        assertEquals(120, answers.getValue("integer").getInt("answer_integer"))
        assertEquals("Powder", answers.getValue("choice").getJSONObject("answer_choice").getString("value"))
        assertEquals("Difficulty markers", answers.getValue("multi_choice").getJSONArray("answer_multi_choice").getJSONObject(0).getString("value"))
        assertEquals("Clear sky", answers.getValue("text").getString("answer_text"))
        assertEquals(true, answers.getValue("simple_bool").getBoolean("answer_bool"))
        // All eight checks are sent, although only six types are looked at above.
        assertEquals(8, results.length())
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun `on a phone each check is shown whole and gets its own answer, also after a refused save`() {
        logIn()
        val activity = addReport(1)
        val before = server.openingStatuses.size
        // Answers no on a row and types an anomaly. The row is then measured with its extra
        // section open.
        fun anomaly(position: Int, text: String) = row(activity, position).run {
            findViewById<View>(R.id.noAnswer)!!.performClick()
            findViewById<EditText>(R.id.anomalyDescriptionText)!!.setText(text)
            // The row, laid out with its anomaly section open, fits in the room of the checks
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            assertTrue(height <= activity.binding.slopeChecksList.height)
        }
        answerChecks(activity, listOf(1, 2, 3, 4, 5, 7))
        anomaly(0, "Padding missing at pylon 4")
        // Row 6 is still unanswered, so this save is refused and no confirmation is needed.
        activity.binding.saveBtn.performClick()
        anomaly(6, "Net loose at the finish area")
        activity.binding.saveBtn.performClick()
        confirm()
        waitFor { server.openingStatuses.size == before + 1 }
        val results = server.openingStatuses.last().getJSONArray("slope_check_results")
        // The results follow the check order, so indices 0 and 6 hold the two anomalies. The first
        // one survived the refused save.
        assertEquals(listOf("Padding missing at pylon 4", "Net loose at the finish area"), listOf(0, 6).map { results.getJSONObject(it).getString("anomaly") })
    }

    @Test
    fun `a slope's first report shows on its screen once sent`() {
        logIn()
        val slopeScreen = slopeActivity(22)
        // With no report yet, the slope screen offers nothing to show.
        assertEquals(View.GONE, slopeScreen.binding.showLastReportButton.visibility)
        slopeScreen.binding.addLogButton.performClick()
        // The intent is kept so the finished report's result can be handed back to this screen.
        val addIntent = shadowOf(slopeScreen).nextStartedActivity
        val add = addReport(22)
        answerChecks(add)
        add.binding.saveBtn.performClick()
        confirm()
        waitFor { add.isFinishing }
        // Hands the report screen's result code and intent back to the slope screen, which then
        // shows the new report.
        shadowOf(slopeScreen).receiveResult(addIntent, shadowOf(add).resultCode, shadowOf(add).resultIntent)
        waitFor { slopeScreen.binding.showLastReportButton.visibility == View.VISIBLE }
        waitFor { (slopeScreen.binding.historyList.adapter as SlopeActivity.SlopeHistoryAdapter).slopeHistory.size == 1 }
    }

    @Test
    fun `report details show the last report and invalidating it reaches the server`() {
        logIn()
        val slopeScreen = slopeActivity(1)
        slopeScreen.binding.showLastReportButton.performClick()
        val intent = shadowOf(slopeScreen).nextStartedActivity
        val controller = Robolectric.buildActivity(ReportDetailsActivity::class.java, intent).setup()
        val details = controller.get()
        assertEquals("Closed: net torn near the second bend.", details.binding.notesLabel.text.toString())
        assertEquals(details.getString(R.string.closed), details.binding.statusLabel.text.toString())
        // The last report of slope 1 carries a single check.
        assertEquals(1, details.binding.slopeChecksList.adapter!!.itemCount)

        details.binding.invalidateBtn.performClick()
        confirm()
        // Invalidating writes an invalidation_date onto the stored status with id 2.
        waitFor { !server.openingStatuses.first { it.getInt("id") == 2 }.isNull("invalidation_date") }
        waitFor { shadowOf(details).resultCode == Activity.RESULT_OK }
    }

    @Test
    fun `a user whose team cannot set the opening status cannot add one`() {
        // Logs in as a user whose team has no permission to set the opening status.
        logIn("paolo.ferrari", "Valfonda-2025")
        val activity = addReport(22)
        val before = server.openingStatuses.size
        answerChecks(activity)
        activity.binding.saveBtn.performClick()
        confirm()
        // Each logged request starts with its method and path and ends with its response status,
        // so this waits for a refused POST.
        waitFor { server.requests.any { it.startsWith("POST /skiareas/v1/slope_opening_statuses/") && it.endsWith("403") } }
        assertEquals(before, server.openingStatuses.size)
        // The screen stays open after the refusal, so the report can still be sent again.
        assertFalse(activity.isFinishing)
    }
}
