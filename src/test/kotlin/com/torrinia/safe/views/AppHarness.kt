package com.torrinia.safe.views

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import com.torrinia.safe.Preferences
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.setOperativeMode
import com.torrinia.safe.stubs.server.SafeServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * What the screen tests share: the stand-in server, a fresh start of the app against it, and
 * waiting for the app's background calls while the main looper runs.
 */
abstract class AppHarness {
    lateinit var server: SafeServer
    val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() {
        server = SafeServer(0).apply { start() }
        System.setProperty("safe.url", server.url)
        // SafeManager outlives a test in the same JVM: each test starts with no session.
        forgetSession()
        SafeManager.initialize()
    }

    @After
    fun stopServer() = server.stop()

    fun forgetSession() =
        SafeManager::class.java.getDeclaredField("userManager").apply { isAccessible = true }.set(SafeManager, null)

    fun waitFor(what: String = "the app", condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    fun logIn(user: String = "anna.moser", password: String = "Loreta-2025") {
        Preferences.shared.setOperativeMode(OperativeMode.Rescuer)
        SafeManager.logIn(user, password, false) { _, _ -> }
        waitFor("login") { SafeManager.isLogged }
    }

    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(T::class.java) else Robolectric.buildActivity(T::class.java, intent))
            .setup().get()

    /** The class name of the next screen the app started, or null. */
    fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?
}
