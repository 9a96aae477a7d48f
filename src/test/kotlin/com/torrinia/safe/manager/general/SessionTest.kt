/*
 * Checks the session flow against a SafeServer started fresh for each test: login and its
 * refusals, restoring and renewing the session, being kicked off, logout, syncing interventions
 * and paged reads. The manager's calls answer through callbacks, so each test stores the answer in
 * a local and waits for it with waitFor, which runs the main looper meanwhile.
 */
package com.torrinia.safe.manager.general

import com.torrinia.safe.R
import com.torrinia.safe.TestApp
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.manager.library.network.GetAllPageRequest
import com.torrinia.safe.manager.library.network.Requester
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus
import com.torrinia.safe.manager.objects.Aerialway
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Slope
import com.torrinia.safe.manager.objects.enum_.SyncStatus
import com.torrinia.safe.stubs.server.SafeServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private lateinit var server: SafeServer
    /**
     * The message id the delegate received in kickoffUser; it stays null while the user has not
     * been kicked off.
     */
    private var kickedOff: Int? = null

    /**
     * Only kickoffUser is recorded; every other UI request does nothing.
     */
    private val delegate = object : UIDelegate {
        override fun showPrivacyPolicy() {}
        override fun hidePrivacyPolicy() {}
        override fun kickoffUser(message: Int?) { kickedOff = message }
        override fun askDeleteIntervention(intervention: Intervention, onResult: (Boolean?) -> Unit) {}
    }

    @Before
    fun setUp() {
        server = TestApp.start()
        SafeManager.uiDelegate = delegate
    }

    @After
    fun tearDown() = TestApp.stop(server)

    /**
     * Also waits for a device to reach the server, so the login's device registration is done
     * before the test goes on.
     */
    private fun loggedIn() = TestApp.logIn().second!!.also { waitFor { server.devices.isNotEmpty() } }

    @Test
    fun `log in stores the user, token and teams, a wrong password is a bad request`() {
        val (failed, nobody) = TestApp.logIn(password = "wrong")
        assertEquals(ResponseStatus.FailBadRequest, failed.status)
        assertNull(nobody)
        assertFalse(SafeManager.isLogged)

        val user = loggedIn()
        assertEquals(TestApp.USER, user.username)
        val manager = SafeManager.userManager!!
        assertTrue(manager.database.getToken()!!.token.isNotEmpty())
        var teams = emptyList<String>()
        // The teams arrive through a callback and are compared as a set, so their order does not
        // matter.
        manager.getGroups { groups -> teams = groups.map { it.name } }
        waitFor { teams.isNotEmpty() }
        assertEquals(setOf("Soccorso Piste Cima Loreta", "Volontari Soccorso Valfonda"), teams.toSet())
    }

    @Test
    fun `a stored session is restored at start`() {
        val user = loggedIn()
        // Drops the user manager and builds it again, so only the stored session is left to
        // restore.
        TestApp.restart()
        assertTrue(SafeManager.isLogged)
        assertEquals(user.id, SafeManager.userManager!!.database.userId)
    }

    @Test
    fun `an expired token is refreshed once and the call retried`() {
        loggedIn()
        // A call of the login's own still under way when the token expires would renew it again
        TestApp.settle(server)
        val manager = SafeManager.userManager!!
        val oldToken = manager.database.getToken()!!.token
        // The server stops accepting the current token, so renewPersonalData has to refresh it.
        server.expireTokens(TestApp.USER)
        var result: Response? = null
        manager.renewPersonalData { response, _ -> result = response }
        waitFor { result != null }
        assertTrue(result!!.isSuccess)
        // the login and one refresh
        assertEquals(2, server.requests.count { it.startsWith("POST /accounts/o/token/") && it.endsWith("200") })
        waitFor { manager.database.getToken()!!.token != oldToken }
    }

    @Test
    fun `a refused refresh kicks the user off`() {
        loggedIn()
        // Here the refresh itself is refused, which ends the session with session_disconnected.
        server.revokeTokens(TestApp.USER)
        var result: Response? = null
        SafeManager.userManager!!.renewPersonalData { response, _ -> result = response }
        waitFor { kickedOff != null }
        // The call that waited for the renewal is answered, not left waiting
        waitFor { result != null }
        assertEquals(R.string.session_disconnected, kickedOff)
        assertFalse(SafeManager.isLogged)
    }

    @Test
    fun `a refused device kicks the user off`() {
        // The login succeeds, but the server then refuses this account's device, which ends the
        // session with a different message.
        TestApp.logIn("marta.lunger", "Maestra-2025")
        waitFor { kickedOff != null }
        assertEquals(R.string.login_device_notauthorized, kickedOff)
        assertFalse(SafeManager.isLogged)
    }

    @Test
    fun `log out revokes the token and clears the session`() {
        loggedIn()
        var done = false
        SafeManager.userManager!!.logoutUser { done = true }
        // Both are awaited: the logout callback, and the revoke request reaching the server.
        waitFor { done && server.requests.any { it.startsWith("POST /accounts/o/revoke_token/") } }
        assertFalse(SafeManager.isLogged)
        // A new GeneralDatabase reads what is stored, so a null id shows the session was removed
        // from storage as well.
        assertNull(GeneralDatabase().getUserIdLogged())
    }

    @Test
    fun `syncing uploads what is unsynced and drops what the server no longer lists`() {
        loggedIn()
        val manager = SafeManager.userManager!!
        val added = mutableListOf<Intervention>()
        // Two interventions are sent online for group 1, and a third is stored only locally for
        // group 2. One of the two is then removed on the server. After syncing, the server holds
        // 2: the remaining one and the uploaded local one. The local copy of the removed one is
        // gone, leaving 2 synced entries whose server ids match.
        repeat(2) { manager.addIntervention(TestApp.location(), 1, null) { added.add(it) } }
        waitFor { server.interventions.size == 2 }
        val offline = Intervention(null, TestApp.location(), 2)
        var stored = false
        manager.database.add(offline) { stored = true }
        waitFor { stored }
        server.removeIntervention(server.interventions.first().id)

        var synced = false
        manager.syncInterventions { synced = true }
        waitFor { synced && server.interventions.size == 2 && server.interventions.any { it.fields.getInt("skigroup_id") == 2 } }
        var local = emptyList<Intervention>()
        manager.observeInterventions { local = it }
        waitFor { local.size == 2 && local.all { it.status == SyncStatus.Sync } }
        assertEquals(server.interventions.map { it.id }.toSet(), local.map { it.idOnServer }.toSet())
    }

    /**
     * Needs no login.
     */
    @Test
    fun `minimum version and lift queues come from the server`() {
        var version: Int? = null
        SafeManager.getMinVersion { _, v -> version = v }
        var lifts: List<Aerialway>? = null
        SafeManager.getQueuesEstimation(TestApp.location()) { lifts = it }
        waitFor { version != null && lifts != null }
        assertEquals(30, version)
        assertEquals("Cabinovia Loreta", lifts!!.first().name)
    }

    @Test
    fun `paged lists are read to the end and a body without results is a bad response`() {
        loggedIn()
        var slopes: List<Slope>? = null
        // Team 1's slopes are read over all pages, 19 in total. The min_version body has no
        // results, so reading it as pages ends in FailBadResponse.
        SafeManager.userManager!!.getSlopesStatus(1) { _, list -> slopes = list }
        var bad: Response? = null
        Requester().performAll(GetAllPageRequest<Int>(url = "/devices/v1/min_version/"), { it as Int }) { response, _ -> bad = response }
        waitFor { slopes != null && bad != null }
        assertEquals(19, slopes!!.size)
        assertEquals(ResponseStatus.FailBadResponse, bad!!.status)
    }
}
