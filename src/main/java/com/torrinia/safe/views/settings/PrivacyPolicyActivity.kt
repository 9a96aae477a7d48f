/*
 * Fetches the privacy policy disclaimer while a progress HUD is shown, then renders its HTML
 * description in a web view. On failure or a null disclaimer, the HUD still closes but the title
 * and web view stay unset. Back and up both finish with the closing animation.
 */
package com.torrinia.safe.views.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityPrivacyPolicyBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.DisclaimerType
import com.torrinia.safe.utils.ViewBindingActivity

class PrivacyPolicyActivity : ViewBindingActivity<ActivityPrivacyPolicyBinding>(ActivityPrivacyPolicyBinding::inflate) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        hud.showProgress()
        // The callback dismisses the HUD before checking the result, so the spinner clears whether
        // or not the request succeeded.
        SafeManager.requester.getDisclaimer(DisclaimerType.PrivacyPolicy) { response, disclaimer ->
            hud.dismissImmediately()
            if (response.isSuccess && disclaimer != null) {
                title = getString(R.string.settings_privacy_policy)
                // The description is loaded as UTF-8 HTML with no base URL.
                binding.webview.loadDataWithBaseURL(null, disclaimer.description, "text/html", "UTF-8", null)
            }
        }

        onBackPressedDispatcher.addCallback(owner = this) {
            finish()
            closeAnimation()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Routing the up arrow through the dispatcher reuses the back callback, including its
            // closing animation.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
