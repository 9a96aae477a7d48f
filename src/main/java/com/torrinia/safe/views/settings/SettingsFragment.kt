/*
 * Settings screen that connects each button to a destination: profile, preferences, privacy
 * policy, terms of service, support, three tutorials, a logout confirmation and the store page.
 * The listeners are set in onStart, so they are set again each time the fragment starts, and each
 * new listener replaces the previous one. Most in-app destinations are opened with an explicit
 * Intent followed by the host activity's openAnimation.
 */
package com.torrinia.safe.views.settings

import android.content.Intent
import android.net.Uri
import androidx.appcompat.app.AlertDialog
import com.torrinia.safe.R
import com.torrinia.safe.databinding.FragmentSettingsBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.openAnimation
import com.torrinia.safe.utils.ViewBindingFragment
import com.torrinia.safe.views.LoginActivity
import com.torrinia.safe.views.tutorial.TutorialActivity

class SettingsFragment : ViewBindingFragment<FragmentSettingsBinding>(FragmentSettingsBinding::inflate) {

    override fun onStart() {
        super.onStart()
        binding.profileBtn.setOnClickListener {
            startActivity(Intent(activity, ProfileActivity::class.java))
            activity?.openAnimation()
        }
        binding.preferencesBtn.setOnClickListener {
            startActivity(Intent(activity, PreferencesActivity::class.java))
            activity?.openAnimation()
        }
        binding.logoutBtn.setOnClickListener {
            // Logout needs confirmation; Cancel has no listener and only closes the dialog, and
            // because the dialog is cancelable, back or a tap outside also closes it.
            val builder = AlertDialog.Builder(requireContext())
            builder.setTitle(R.string.alert_logout_tile)
            builder.setMessage(R.string.alert_logout_message)
            builder.setPositiveButton(R.string.alert_action_ok) { _, _ ->
                startActivity(Intent(activity, LoginActivity::class.java))
                SafeManager.userManager?.logoutUser {
                }
                // activity is null when the fragment is detached, in which case the animation is
                // skipped.
                activity?.openAnimation()
            }
            builder.setNegativeButton(R.string.alert_action_cancel, null)
            builder.setCancelable(true)
            builder.show()
        }
        binding.privacyPolicyBtn.setOnClickListener {
            startActivity(Intent(activity, PrivacyPolicyActivity::class.java))
            activity?.openAnimation()
        }
        binding.termOfServiceBtn.setOnClickListener {
            startActivity(Intent(activity, TermOfServiceActivity::class.java))
            activity?.openAnimation()
        }
        binding.supportBtn.setOnClickListener {
            startActivity(Intent(activity, SupportActivity::class.java))
            activity?.openAnimation()
        }

        binding.eDocumentTutorialBtn.setOnClickListener {
            val intent = Intent(requireContext(), TutorialActivity::class.java)
            // The three tutorial buttons differ only in the image set passed under this extra key.
            intent.putExtra("IN_TUTORIAL_IMAGES", TutorialActivity.tutorialEdoc)
            startActivity(intent)
            activity?.openAnimation()
        }
        binding.slopesTutorialBtn.setOnClickListener {
            val intent = Intent(requireContext(), TutorialActivity::class.java)
            intent.putExtra("IN_TUTORIAL_IMAGES", TutorialActivity.tutorialSlopes)
            startActivity(intent)
            activity?.openAnimation()
        }
        binding.rescueTimeTutorialBtn.setOnClickListener {
            val intent = Intent(requireContext(), TutorialActivity::class.java)
            intent.putExtra("IN_TUTORIAL_IMAGES", TutorialActivity.tutorialRescueTimes)
            startActivity(intent)
            activity?.openAnimation()
        }

        binding.checkUpdatesButton.setOnClickListener {
            // This opens the store page through ACTION_VIEW in whatever app handles it, and unlike
            // the other buttons it makes no openAnimation call.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torrinia.safe&hl=it&gl=US&pli=1")))
        }
    }
}
