/*
 * Exercises the settings-side screens: profile loading and pull-to-refresh, stored preferences,
 * the server's legal texts, tutorial paging and logout. Tests that need a session call logIn
 * first. crmReads counts profile reads in the server's request log, so the refresh test can tell
 * that a new fetch took place. Logout is followed from its confirmation dialog through to the
 * token revocation request.
 */
package com.torrinia.safe.views

import android.app.Activity
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.TestApp.waitFor
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.views.settings.PreferencesActivity
import com.torrinia.safe.views.settings.PrivacyPolicyActivity
import com.torrinia.safe.views.settings.ProfileActivity
import com.torrinia.safe.views.settings.TermOfServiceActivity
import com.torrinia.safe.views.tutorial.TutorialActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppHarness() {

    /**
     * Counts request lines with this prefix. A higher count after a refresh than before it means
     * the profile was fetched again.
     */
    private fun crmReads() = server.requests.count { it.startsWith("GET /manage/ajax/crm/data/") }

    @Test
    fun `the profile shows the user and refreshes`() {
        logIn()
        val profile = launch<ProfileActivity>()
        waitFor { profile.binding.username.text == "anna.moser" }
        assertEquals("Anna Moser", profile.binding.name.text)
        val reads = crmReads()
        // The refresh listener is held only in SwipeRefreshLayout's private mListener field.
        // Reflection reads it, and onRefresh is then called just as a swipe would.
        val refresh = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (refresh.get(profile.binding.swipeContainer) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // Passes only once a new read has been logged and the spinner has stopped.
        waitFor { crmReads() > reads && !profile.binding.swipeContainer.isRefreshing }
    }

    @Test
    fun `preferences persist`() {
        launch<PreferencesActivity>().binding.showQueueStatus.performClick()
        // The default of true means a missing key would fail this check, so the click must have
        // stored false.
        assertFalse(Preferences.shared.getBoolean("SHOW_QUEUE_STATUS", true))
        // A second, fresh launch that shows the switch unchecked proves the value is read back
        // from storage and not held by the first activity.
        assertFalse(launch<PreferencesActivity>().binding.showQueueStatus.isChecked)
    }

    @Test
    fun `privacy policy and terms of service show the server's text`() {
        val privacy = launch<PrivacyPolicyActivity>()
        val terms = launch<TermOfServiceActivity>()
        waitFor { privacy.title.isNotEmpty() && terms.title.isNotEmpty() }
        assertTrue(shadowOf(privacy.binding.webview).lastLoadDataWithBaseURL.data.contains("The Safe service of Cima Loreta"))
        assertTrue(shadowOf(terms.binding.webview).lastLoadDataWithBaseURL.data.contains("Safe is a tool for authorised rescue"))
    }

    @Test
    fun `a tutorial pages through to its close button`() {
        val intent = Intent(app, TutorialActivity::class.java).putExtra(TutorialActivity.IN_TUTORIAL_IMAGES, TutorialActivity.tutorialSlopes)
        val tutorial = launch<TutorialActivity>(intent)
        // Starts on the second page, where skip must be visible. Skip jumps to index 3, and the
        // close button there must set RESULT_OK and finish.
        tutorial.binding.containerTutorial.currentItem = 1
        assertTrue(tutorial.binding.skipBtn.isShown)
        tutorial.binding.skipBtn.performClick()
        assertEquals(3, tutorial.binding.containerTutorial.currentItem)
        tutorial.binding.closeBtn.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(tutorial).resultCode)
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun `log out returns to login`() {
        logIn()
        val menu = launch<MenuActivity>()
        menu.binding.navigation.selectedItemId = R.id.navigation_settings
        // Idling the main looper lets the selected settings page be built before its logout button
        // is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        menu.findViewById<android.view.View>(R.id.logoutBtn)!!.performClick()
        latestDialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { !SafeManager.isLogged && menu.isFinishing }
        assertEquals(LoginActivity::class.java.name, nextStarted())
        // The revocation request goes out after the screen change, so it is awaited separately.
        waitFor { server.requests.any { it.startsWith("POST /accounts/o/revoke_token/") } }
    }
}
