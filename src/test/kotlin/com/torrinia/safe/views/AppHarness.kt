package com.torrinia.safe.views

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.torrinia.safe.Preferences
import com.torrinia.safe.TestApp
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.setOperativeMode
import com.torrinia.safe.stubs.server.SafeServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the screen tests add to TestApp: a server per test, launching screens, what they open. */
abstract class AppHarness {
    lateinit var server: SafeServer
    val app = RuntimeEnvironment.getApplication()

    @Before
    fun startServer() { server = TestApp.start() }

    @After
    fun stopServer() = TestApp.stop(server)

    /**
     * The operative mode is stored before the login runs.
     */
    fun logIn() {
        Preferences.shared.setOperativeMode(OperativeMode.Rescuer)
        TestApp.logIn()
    }

    /**
     * setup() takes the activity through create, start and resume before it is returned.
     */
    inline fun <reified T : Activity> launch(intent: Intent? = null): T =
        (if (intent == null) Robolectric.buildActivity(T::class.java) else Robolectric.buildActivity(T::class.java, intent))
            .setup().get()

    /** The class name of the next screen the app started, or null. */
    fun nextStarted(): String? = shadowOf(app).nextStartedActivity?.component?.className

    /**
     * Null when no dialog was shown; a dialog of another type throws ClassCastException.
     */
    fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog?
}
