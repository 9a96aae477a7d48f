/*
 * Shows the signed-in user's profile: the app version, with a demo note when the demo preference
 * is on, the operative-mode section, the user's username, email and name, and the user's groups.
 * onCreate fills in the fixed texts and sets up pull-to-refresh, which asks the user manager to
 * renew the personal data. The user and group views are filled only by the observers that onStart
 * registers, and onStop destroys them, so they live only while the screen is visible and are
 * created again on each start.
 */
package com.torrinia.safe.views.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import com.torrinia.safe.BuildConfig
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityProfileBinding
import com.torrinia.safe.getOperativeMode
import com.torrinia.safe.isDemo
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Group
import com.torrinia.safe.manager.objects.User
import com.torrinia.safe.utils.Observer
import com.torrinia.safe.utils.ViewBindingActivity

class ProfileActivity : ViewBindingActivity<ActivityProfileBinding>(ActivityProfileBinding::inflate) {

    /**
     * Kept so that onStop can destroy them; they stay null when userManager is null, which the
     * safe calls in onStop allow.
     */
    private var userObserver: Observer<User>? = null
    private var groupsObserver: Observer<List<Group>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.profile_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (Preferences.shared.isDemo) {
            binding.appVersion.text = "${BuildConfig.VERSION_NAME}\n${getString(R.string.profile_demoversion)}"
        } else {
            // The non-demo text still ends with a newline, so it has as many lines as the demo
            // text.
            binding.appVersion.text = "${BuildConfig.VERSION_NAME}\n"
        }

        val operativeMode = Preferences.shared.getOperativeMode()
        binding.appSection.text = getString(operativeMode.getResourceText())

        binding.swipeContainer.setOnRefreshListener {
            // The spinner is stopped whatever the callback's two result values are, and bindingOpt
            // is used because the view may already be gone.
            SafeManager.userManager?.renewPersonalData { _, _ ->
                bindingOpt?.swipeContainer?.isRefreshing = false
            }
        }

        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    override fun onStart() {
        super.onStart()
        userObserver = SafeManager.userManager?.observeUser {
            // The view may already be gone when the update arrives
            if (bindingOpt == null) return@observeUser
            // Placeholder used for the email or name when it is missing.
            val nothing = "⚠️ ${getString(R.string.profile_field_not_set)}"
            binding.username.text = it.username
            binding.email.text = it.email ?: nothing
            // With firstName "Ann" and lastName "", the text is "Ann " and trims to "Ann"; with
            // both empty, " " trims to "", so the placeholder is shown.
            binding.name.text = "${it.firstName} ${it.lastName}".trim().ifEmpty { nothing }
        }
        groupsObserver = SafeManager.userManager?.observeGroups { groups ->
            if (bindingOpt == null) return@observeGroups
            var groupsText = ""
            if (groups.isNotEmpty()) {
                // Each group adds one line, "➤ name body(id)", and an empty list shows the no-team
                // message instead.
                groups.forEach { group ->
                    groupsText += "➤ ${group.name} ${group.body}(${group.id})\n"
                }
            } else {
                groupsText = getString(R.string.alert_noteam_message)
            }
            binding.team.text = groupsText
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops updates while the screen is hidden; onStart registers new observers.
        userObserver?.destroy()
        groupsObserver?.destroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (close(item.itemId)) return true

        return super.onOptionsItemSelected(item)
    }

    private fun close(itemId: Int): Boolean {
        if (itemId == android.R.id.home) {
            // The up button goes through the same back callback, so finishing and the close
            // animation are handled in one place.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return false
    }
}
