package com.torrinia.safe.views

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.torrinia.safe.Preferences
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.enum_.OperativeMode

/**
 * The launcher: opens mode selection, login or the menu, by the stored operative mode and session,
 * and leaves the stack.
 */
class MainActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The operative mode is checked before the session, so a device with no mode chosen always
        // opens mode selection, logged in or not.
        val next = when {
            Preferences.shared.getOperativeMode() == OperativeMode.Unselected -> SelectRescueModeActivity::class.java
            !SafeManager.isLogged -> LoginActivity::class.java
            else -> MenuActivity::class.java
        }
        startActivity(Intent(this, next))
        // The launcher closes itself, so back from the next screen does not come back to it.
        finish()
    }
}
