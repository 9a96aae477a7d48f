/*
 * Lets the user choose one of three operative modes, stores that mode in the shared preferences,
 * then opens either the login screen or the menu depending on whether a session is live, and
 * finishes itself. The three mode buttons differ only in the mode they store. An empty back
 * callback consumes back presses, so a mode button is the way forward from here. Whenever the
 * window regains focus while a session is live, that session is logged out.
 */
package com.torrinia.safe.views

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.addCallback
import com.torrinia.safe.Preferences
import com.torrinia.safe.databinding.ActivitySelectRescueModeBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.enum_.OperativeMode
import com.torrinia.safe.openAnimation
import com.torrinia.safe.setOperativeMode
import com.torrinia.safe.utils.ViewBindingActivity

class SelectRescueModeActivity : ViewBindingActivity<ActivitySelectRescueModeBinding>(ActivitySelectRescueModeBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        binding.rescuerBtn.setOnClickListener {
            // The mode is stored before navigating, so it is already saved when the next screen
            // opens.
            Preferences.shared.setOperativeMode(OperativeMode.Rescuer)
            // The target is picked at click time: isLogged false opens LoginActivity, true opens
            // MenuActivity.
            startActivity(Intent(this,if (!SafeManager.isLogged) LoginActivity::class.java else MenuActivity::class.java))
            openAnimation()
            // Finishing removes this screen from the back stack, so back from the next screen does
            // not return here.
            finish()
        }

        binding.wkBtn.setOnClickListener {
            Preferences.shared.setOperativeMode(OperativeMode.WhiteCross)
            startActivity(Intent(this,if (!SafeManager.isLogged) LoginActivity::class.java else MenuActivity::class.java))
            openAnimation()
            finish()
        }

        binding.instructorBtn.setOnClickListener {
            Preferences.shared.setOperativeMode(OperativeMode.Amst)
            startActivity(Intent(this,if (!SafeManager.isLogged) LoginActivity::class.java else MenuActivity::class.java))
            openAnimation()
            finish()
        }

        binding.torriniaBar.setOnClickListener {
            // The link opens in whatever app handles ACTION_VIEW, and this screen stays open
            // underneath.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://vendor.example")))
        }

        // Swallows back presses on this screen
        onBackPressedDispatcher.addCallback(owner = this) {}
    }

    /**
     * Any live session is logged out when this screen gains focus, forcing a fresh login after a
     * mode change; losing focus to the screen a mode button opened leaves the session alone.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (hasFocus && SafeManager.isLogged)
            // If userManager is null, no logout happens, and the empty callback ignores the logout
            // result.
            SafeManager.userManager?.logoutUser {  }        
    }

}
