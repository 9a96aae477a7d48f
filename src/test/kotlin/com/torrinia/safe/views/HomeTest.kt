/*
 * Exercises the home screen inside MenuActivity against a stub server started fresh for each test.
 * Location permission, the GPS provider and a position are set through Robolectric's shadows, the
 * user logs in, and the HomeFragment's binding is driven by clicks. Tests then read what reached
 * the server, which screen was started next, and which symbols the map shows. Order matters:
 * locate() runs before home(), so the fragment finds a location when it starts. waitFor polls for
 * results that arrive off the main thread.
 */
package com.torrinia.safe.views

import android.Manifest
import com.torrinia.safe.manager.objects.Intervention
import android.location.LocationManager
import android.view.View
import android.widget.ListView
import android.widget.TextView
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.TestApp
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.databinding.FragmentHomeBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.stubs.server.SafeServer
import com.torrinia.safe.views.single.InterventionActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    private lateinit var server: SafeServer
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each call reads the service from the current application.
     */
    private val locationManager get() = app.getSystemService(LocationManager::class.java)

    @Before
    fun setUp() {
        server = TestApp.start()
    }

    @After
    fun tearDown() = TestApp.stop(server)

    private fun locate() {
        // Permission, an enabled GPS provider and a simulated position are all set before home()
        // builds the screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The location is tagged with the GPS provider name so that listeners on that provider
        // receive it.
        shadowOf(locationManager).simulateLocation(TestApp.location().apply { provider = LocationManager.GPS_PROVIDER })
    }

    /**
     * Logs in with the given account and builds MenuActivity through its full lifecycle. It
     * returns the controller, for later pause/resume, together with the binding of the
     * HomeFragment found in the fragment container.
     */
    private fun home(user: String = TestApp.USER, password: String = TestApp.PASSWORD): Pair<ActivityController<MenuActivity>, FragmentHomeBinding> {
        TestApp.logIn(user, password)
        val menu = Robolectric.buildActivity(MenuActivity::class.java).setup()
        val fragment = menu.get().supportFragmentManager.findFragmentById(R.id.fragmentContainer) as HomeFragment
        return menu to fragment.binding
    }

    @Test
    fun `with a location, an intervention for the chosen team is stored, uploaded and opened`() {
        locate()
        val (menu, home) = home()
        // The add button becomes enabled only once the location has arrived, which happens
        // asynchronously.
        waitFor { home.addInterventionBtn.isEnabled }
        home.markCallReceivedBtn.performClick()
        // Seconds since the epoch at the moment of marking. The sent call time must fall within 2
        // seconds of it.
        val marked = System.currentTimeMillis() / 1000.0

        home.addInterventionBtn.performClick()
        // With several teams a chooser dialog lists them. The test looks up the wanted team's
        // position in the adapter and clicks that row.
        val teams = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.itemsView)!!
        val position = (0 until teams.adapter.count).first { teams.adapter.getItem(it) == "Volontari Soccorso Valfonda" }
        teams.performItemClick(null, position, 0)

        waitFor { server.interventions.isNotEmpty() }
        val sent = server.interventions.single().fields
        // The chosen team is sent as id 2, and latitude and longitude must match within 1e-6.
        assertEquals(2, sent.getInt("skigroup_id"))
        assertEquals(46.4012, sent.getDouble("latitude"), 1e-6)
        assertEquals(11.7301, sent.getDouble("longitude"), 1e-6)
        assertEquals(marked, sent.getDouble("notification_received_time"), 2.0)
        val opened = shadowOf(menu.get()).nextStartedActivity
        assertEquals(InterventionActivity::class.java.name, opened.component?.className)
        var stored: Intervention? = null
        // The started intent carries the local intervention id, with -1 as the fallback when it is
        // missing. The record is then read back through the manager's callback.
        SafeManager.userManager!!.getIntervention(opened.getIntExtra("IN_INTERVENTION_ID", -1)) { stored = it }
        waitFor { stored != null }
        assertEquals(2, stored!!.groupId)
        // The intervention's screen puts it on its map
        val detail = Robolectric.buildActivity(InterventionActivity::class.java, opened).setup().get()
        val map = detail.findViewById<com.mapbox.mapboxsdk.maps.MapView>(R.id.mapView)!!
        // Symbols are added asynchronously. The single symbol marks the intervention, and the
        // camera target must be at its latitude.
        waitFor { map.symbolManagers.singleOrNull()?.symbols?.size == 1 }
        assertEquals(46.4012, map.map.cameraTarget!!.latitude, 1e-6)
    }

    @Test
    fun `without permission or with the location off the buttons show and nothing can be added`() {
        val (menu, home) = home()
        // Without permission the authorize button shows and the add button stays disabled, so the
        // click below opens no chooser.
        assertEquals(View.VISIBLE, home.authorizeLocalizationBtn.visibility)
        assertFalse(home.addInterventionBtn.isEnabled)
        home.addInterventionBtn.performClick()
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        // Pausing and resuming makes the screen check permission and provider again, so the
        // authorize button hides and the enable button shows.
        menu.pause().resume()
        assertEquals(View.GONE, home.authorizeLocalizationBtn.visibility)
        assertEquals(View.VISIBLE, home.enableLocalizationBtn.visibility)
        assertFalse(home.addInterventionBtn.isEnabled)
    }

    @Test
    fun `the lifts near the position are on the map with their queue, a tap shows it, the legend opens`() {
        locate()
        val (menu, home) = home()
        // A lambda, so each call re-reads the current symbols of the single symbol manager.
        val symbols = { home.mapViewHome.symbolManagers.single().symbols }
        // Seven lifts are placed once the queue request has answered.
        waitFor { symbols().size == 7 }
        // Nearest first: Loreta (LO), Baby (UK), Campetto (CL), Creste (HI), Larici (ME), Valfonda (SU), Camosci (OU)
        assertEquals(listOf("queue_low", "open_map", "no_entry", "queue_high", "queue_medium", "open_map", "opening_unknown"),
            symbols().map { it.iconImage })
        // The first symbol is the nearest lift; its position is checked to 1e-9.
        assertEquals(46.4012, symbols().first().latLng!!.latitude, 1e-9)

        // performClick returns true when the symbol manager handled the tap. The tapped lift's
        // name then shows in the title label.
        assertTrue(home.mapViewHome.symbolManagers.single().performClick(symbols().first()))
        assertEquals("Cabinovia Loreta", home.root.findViewById<TextView>(R.id.titleLbl)!!.text.toString())

        home.legendButton.performClick()
        // The legend button starts LegendActivity, which is built from that intent to read one of
        // its labels.
        val legend = shadowOf(menu.get()).nextStartedActivity
        assertEquals(LegendActivity::class.java.name, legend.component?.className)
        assertEquals("Long waiting time", Robolectric.buildActivity(LegendActivity::class.java, legend).setup().get().findViewById<TextView>(R.id.highQtext)!!.text)
    }

    @Test
    fun `a user of one team adds without a choice, and with no mark no call time is sent`() {
        locate()
        // This account belongs to a single team, so adding sends the intervention directly and no
        // dialog appears.
        val (_, home) = home("paolo.ferrari", "Valfonda-2025")
        waitFor { home.addInterventionBtn.isEnabled }
        home.addInterventionBtn.performClick()
        waitFor { server.interventions.isNotEmpty() }
        assertNull(ShadowDialog.getLatestDialog())
        val sent = server.interventions.single().fields
        assertEquals(2, sent.getInt("skigroup_id"))
        // Without a mark, the call time is either absent or JSON null.
        assertFalse(sent.has("notification_received_time") && !sent.isNull("notification_received_time"))
    }

    @Test
    fun `with the queue status off no lifts are asked for`() {
        // commit writes synchronously, so the setting is in place before the screen starts.
        Preferences.shared.edit().putBoolean("SHOW_QUEUE_STATUS", false).commit()
        locate()
        val (_, home) = home()
        waitFor { home.addInterventionBtn.isEnabled }
        // A request of the test's own, after any the screen made
        var answered = false
        // The test sends its own queue request after the screen has settled. Exactly one
        // /aerialways/ request in the log therefore means the screen sent none.
        SafeManager.getQueuesEstimation(TestApp.location()) { answered = true }
        waitFor { answered }
        assertEquals(1, server.requests.count { it.contains("/aerialways/") })
        assertTrue(home.mapViewHome.symbolManagers.single().symbols.isEmpty())
    }
}
