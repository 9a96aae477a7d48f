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

    /** Starts a fresh server and points the app (set up by SafeApplication) at it, with no session. */
    fun start(): SafeServer {
        val server = SafeServer(0).apply { start() }
        System.setProperty("safe.url", server.url)
        restart()
        return server
    }

    /** As a new process: the session is only what the database restores. */
    fun restart() {
        SafeManager::class.java.getDeclaredField("userManager").apply { isAccessible = true }.set(SafeManager.Companion, null)
        SafeManager.initialize()
    }

    fun logIn(username: String = USER, password: String = PASSWORD): Pair<Response, User?> {
        var result: Pair<Response, User?>? = null
        SafeManager.logIn(username, password, false) { response, user -> result = response to user }
        waitFor { result != null }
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
            check(System.currentTimeMillis() < end) { "Timed out" }
            Thread.sleep(10)
        }
    }
}
