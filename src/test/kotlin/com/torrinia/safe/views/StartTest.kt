/*
 * Checks where the launcher activity routes. With no mode stored, it goes to mode selection, and
 * the pick made there is saved before login opens. With a session kept across an app restart, it
 * goes straight to the menu.
 */
package com.torrinia.safe.views

import com.torrinia.safe.Preferences
import com.torrinia.safe.TestApp
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppHarness() {

    @Test
    fun `the launcher asks for a mode, and choosing one opens login`() {
        launch<MainActivity>()
        assertEquals(SelectRescueModeActivity::class.java.name, nextStarted())
        launch<SelectRescueModeActivity>().binding.wkBtn.performClick()
        assertEquals(OperativeMode.WhiteCross, Preferences.shared.getOperativeMode())
        assertEquals(LoginActivity::class.java.name, nextStarted())
    }

    @Test
    fun `a restart with a stored session opens the menu directly`() {
        logIn()
        // The restart rebuilds app state, so the user read next must come from the stored
        // database.
        TestApp.restart()
        assertEquals("anna.moser", SafeManager.userManager!!.database.getUser()!!.username)
        launch<MainActivity>()
        assertEquals(MenuActivity::class.java.name, nextStarted())
    }
}
