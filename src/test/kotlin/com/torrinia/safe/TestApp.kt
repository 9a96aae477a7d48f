package com.torrinia.safe

import android.location.Location
import android.os.Looper
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.stubs.server.SafeServer
import org.robolectric.Shadows.shadowOf

/** What the tests of the app share: the stand-in server, the app's start, a login, waiting. */
object TestApp {
    const val USER = "anna.moser"
    const val PASSWORD = "Loreta-2025"

    private var running: SafeServer? = null

    /** Starts a fresh server and points the app (set up by SafeApplication) at it, with no session. */
    fun start(): SafeServer {
        // A server left running by an earlier start is ended first.
        running?.let { stop(it) }
        val server = SafeServer(0).apply { start() }
        running = server
        System.setProperty("safe.url", server.url)
        restart()
        return server
    }

    /**
     * Ends a test's server once the session's own calls (device, roles, sync) have ended; calls
     * still to come fail at once, so none reaches the next test's server with an old token.
     */
    fun stop(server: SafeServer) {
        settle(server)
        // Port 1 on the loopback refuses at once. It is set before the stop, so no call slips in
        // between.
        System.setProperty("safe.url", "http://127.0.0.1:1")
        server.stop()
        if (running === server) running = null
    }

    /** Waits until no call has reached the server for 300 ms. */
    fun settle(server: SafeServer) {
        // -1 never equals a count, so there are always at least two rounds.
        var seen = -1
        // Each round sleeps 300 ms, and the wait ends when the count did not change across one
        // sleep.
        waitFor { (server.requests.size == seen).also { seen = server.requests.size; Thread.sleep(300) } }
    }

    /** As a new process: the session is only what the database restores. */
    fun restart() {
        // userManager is cleared through reflection, so initialize builds it anew from the
        // database alone.
        SafeManager::class.java.getDeclaredField("userManager").apply { isAccessible = true }.set(SafeManager.Companion, null)
        SafeManager.initialize()
    }

    fun logIn(username: String = USER, password: String = PASSWORD): Pair<Response, User?> {
        var result: Pair<Response, User?>? = null
        SafeManager.logIn(username, password, false) { response, user -> result = response to user }
        waitFor { result != null }
        // Not null, since waitFor returned only once the callback ran.
        return result!!
    }

    fun location(latitude: Double = 46.4012, longitude: Double = 11.7301) = Location("test").apply {
        this.latitude = latitude
        this.longitude = longitude
        altitude = 2000.0
        accuracy = 5f
    }

    /** Runs the main looper until condition holds, while the app's threads do their work. */
    fun waitFor(timeoutMs: Long = 10000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // Throws IllegalStateException("Timed out") after timeoutMs, 10 s by default.
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
        }
    }
}
