package com.torrinia.safe.views

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.torrinia.safe.R
import com.torrinia.safe.databinding.ActivityMenuBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.general.UIDelegate
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.utils.ViewBindingActivity
import com.torrinia.safe.utils.onMain
import com.torrinia.safe.views.settings.SettingsFragment
import com.torrinia.safe.views.slopes.SlopeListFragment

/**
 * The main screen of a session: a bottom navigation over the home, interventions, slope-list and
 * settings tabs. While it exists it is SafeManager's UIDelegate.
 */
class MenuActivity : ViewBindingActivity<ActivityMenuBinding>(ActivityMenuBinding::inflate), UIDelegate {

    companion object {
        private const val PRIVACY_REQUEST = 1
    }

    /** Set while AcceptPrivacyActivity is open, so it is opened once. */
    private var privacyShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This screen is set as the delegate before anything can ask it for a dialog or a kickoff.
        SafeManager.uiDelegate = this
        binding.navigation.setOnNavigationItemSelectedListener { item ->
            val fragment: Fragment = when (item.itemId) {
                R.id.navigation_home -> HomeFragment()
                R.id.navigation_interventions -> InterventionsFragment()
                R.id.navigation_slopes -> SlopeListFragment()
                R.id.navigation_settings -> SettingsFragment()
                else -> return@setOnNavigationItemSelectedListener false
            }
            title = item.title
            // Every tab choice builds a new fragment, so the previous tab's state is not kept.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentContainer, fragment).commit()
            true
        }
        // The home tab is selected only on a fresh start. After recreation, the restored fragment
        // and selection stay as they are.
        if (savedInstanceState == null) {
            binding.navigation.selectedItemId = R.id.navigation_home
        }
        // A session that has just logged in was checked before this delegate was set.
        SafeManager.userManager?.getUser { user ->
            if (!user.haveAcceptPrivacy) onMain { showPrivacyPolicy() }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The delegate is cleared only if it is still this screen, so a newer MenuActivity that
        // has taken over is not unset.
        if (SafeManager.uiDelegate === this) SafeManager.uiDelegate = null
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result from the privacy screen, accepted or not, allows it to be opened again.
        if (requestCode == PRIVACY_REQUEST) privacyShown = false
    }

    @Suppress("DEPRECATION")
    override fun showPrivacyPolicy() {
        if (privacyShown || isFinishing) return
        privacyShown = true
        startActivityForResult(Intent(this, AcceptPrivacyActivity::class.java), PRIVACY_REQUEST)
    }

    override fun hidePrivacyPolicy() {
        if (!privacyShown) return
        privacyShown = false
        // This closes the activity started for PRIVACY_REQUEST, if it is still open.
        finishActivity(PRIVACY_REQUEST)
    }

    /**
     * The session is gone: a forced one (message set) goes back to login with the message, over
     * every open screen; a logout has opened login itself, and this screen only closes.
     */
    override fun kickoffUser(message: Int?) {
        if (message != null) {
            val intent = Intent(this, LoginActivity::class.java)
            intent.putExtra(LoginActivity.WARNING_TO_SHOW, getString(message))
            // NEW_TASK with CLEAR_TASK drops every screen of the task, so login is the only one
            // left.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            startActivity(intent)
        }
        finish()
    }

    /**
     * Asked for an intervention removed on the server that still holds data not sent: yes keeps
     * it on this device, no deletes it, cancel leaves it as it is.
     */
    override fun askDeleteIntervention(intervention: Intervention, onResult: (Boolean?) -> Unit) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(if (isAMST) R.string.interv_alert_removed_title_amst else R.string.interv_alert_removed_title)
        // A local intervention with no server id shows its local id instead.
        builder.setMessage(getString(if (isAMST) R.string.interv_alert_removed_message_amst else R.string.interv_alert_removed_message, intervention.idOnServer ?: intervention.id))
        builder.setPositiveButton(R.string.alert_option_yes) { _, _ -> onResult(true) }
        builder.setNegativeButton(R.string.alert_option_no) { _, _ -> onResult(false) }
        builder.setNeutralButton(R.string.alert_action_cancel) { _, _ -> onResult(null) }
        // The dialog cannot be dismissed without a choice, so onResult is always called once, with
        // true, false or null.
        builder.setCancelable(false)
        builder.show()
    }
}
