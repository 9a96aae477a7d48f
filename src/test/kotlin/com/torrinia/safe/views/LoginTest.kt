/*
 * Drives the login screen through Robolectric against the harness's server. Each test starts in
 * rescuer mode, fills or clicks the screen's views, then waits for the activity, dialog or
 * preference that the action leads to. The submit helper is shared by most tests: it launches the
 * login activity, types the credentials and presses the auth button.
 */
package com.torrinia.safe.views

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.isDemo
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.setOperativeMode
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppHarness() {

    /**
     * Runs before every test, so each test sees rescuer mode and not whatever mode an earlier test
     * stored.
     */
    @Before
    fun rescuer() = Preferences.shared.setOperativeMode(OperativeMode.Rescuer)

    /**
     * Uses apply, so the launched activity is returned and callers can read its fields' errors
     * after the click.
     */
    private fun submit(user: String, password: String) = launch<LoginActivity>().apply {
        binding.userNameTxt.setText(user)
        binding.pwdTxt.setText(password)
        binding.authBtn.performClick()
    }

    @Test
    fun `good credentials open the menu`() {
        submit("anna.moser", "Loreta-2025")
        // Login completes asynchronously, so the session is checked only once the menu is the next
        // activity started.
        waitFor { nextStarted() == MenuActivity::class.java.name }
        assertTrue(SafeManager.isLogged)
    }

    @Test
    fun `empty fields show the field error`() {
        val login = submit("", "")
        // Both fields get the same required-field error, and the test then checks neither one
        // further.
        assertEquals(login.getString(R.string.field_required_error), login.binding.userNameTxt.error)
        assertEquals(login.getString(R.string.field_required_error), login.binding.pwdTxt.error)
    }

    @Test
    fun `a wrong password shows the wrong-credentials dialog`() {
        submit("anna.moser", "wrong")
        waitFor { latestDialog()?.isShowing == true }
        assertEquals(app.getString(R.string.alert_wrongcred_message), latestDialog()!!.findViewById<TextView>(android.R.id.message)!!.text)
    }

    @Test
    fun `a user who has not accepted the privacy policy accepts it`() {
        submit("paolo.ferrari", "Valfonda-2025")
        waitFor { nextStarted() == MenuActivity::class.java.name }
        launch<MenuActivity>()
        waitFor { nextStarted() == AcceptPrivacyActivity::class.java.name }
        // A policy that could not be fetched is fetched again on continue.
        System.setProperty("safe.url", "http://127.0.0.1:1")
        val accept = launch<AcceptPrivacyActivity>()
        System.setProperty("safe.url", server.url)
        accept.binding.acceptCheck.performClick()
        accept.binding.continueBtn.performClick()
        // A non-empty title shows that the retried fetch delivered the policy, so the next
        // continue press accepts it.
        waitFor { accept.title.isNotEmpty() }
        accept.binding.continueBtn.performClick()
        waitFor { accept.isFinishing }
        assertTrue("paolo.ferrari" in server.acceptedPrivacy)
    }

    @Test
    fun `a triple tap on the logo toggles demo mode`() {
        val login = launch<LoginActivity>()
        // Three down/up pairs, each stamped with the current uptime, make up the triple tap. The
        // positive button of the dialog it raises then confirms the switch.
        repeat(3) {
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                val now = SystemClock.uptimeMillis()
                login.binding.safeIconView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0f, 0f, 0))
            }
        }
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { Preferences.shared.isDemo }
        assertEquals(View.VISIBLE, login.binding.demoIcon.visibility)
    }
}
