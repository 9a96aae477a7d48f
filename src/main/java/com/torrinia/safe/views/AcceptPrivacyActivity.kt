package com.torrinia.safe.views

import android.os.Bundle
import androidx.activity.addCallback
import com.torrinia.safe.databinding.ActivityAcceptPrivacyBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.Disclaimer
import com.torrinia.safe.manager.objects.DisclaimerType
import com.torrinia.safe.utils.ViewBindingActivity

/**
 * Screen that shows the SAFE Privacy Policy and lets the user accept it.
 *
 * If the service fails to change the consent, an error is shown and the screen stays open.
 */
class AcceptPrivacyActivity : ViewBindingActivity<ActivityAcceptPrivacyBinding>(ActivityAcceptPrivacyBinding::inflate) {

    /**
     * Stays null until the policy loads successfully; while null, pressing continue does nothing.
     */
    private var privacyDisclaimer: Disclaimer? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.acceptCheck.setOnCheckedChangeListener { _, isChecked ->
            binding.continueBtn.isEnabled = isChecked
        }
        loadPrivacyPolicy()
        binding.continueBtn.setOnClickListener {
            if (binding.acceptCheck.isChecked) {
                saveAndContinue()
            }
        }
        // Swallowing back keeps the user on this screen until the policy is accepted.
        onBackPressedDispatcher.addCallback(this, true) {
            // Nothing to do here. User must accept privacy policy
        }
    }

    private fun loadPrivacyPolicy() {
        hud.showProgress()
        SafeManager.requester.getDisclaimer(DisclaimerType.PrivacyPolicy) { disclResp, disclaimer ->
            hud.dismissImmediately()
            // On failure or a null disclaimer the error is shown, and continue loads it again.
            if (disclResp.isSuccess && disclaimer != null) {
                privacyDisclaimer = disclaimer
                title = disclaimer.title
                binding.webview.loadDataWithBaseURL(null, disclaimer.description, "text/html", "UTF-8", null)
            } else hud.showError()
        }
    }

    private fun saveAndContinue() {
        // A policy that failed to load is asked for again.
        if (privacyDisclaimer == null) return loadPrivacyPolicy()
        privacyDisclaimer?.let {
            hud.showProgress()
            // The screen closes only when the service confirms the consent change; on failure it
            // stays open so the user can try again.
            SafeManager.userManager?.changeUserPrivacyConsents(it.id) { response ->
                if (response.isSuccess) {
                    finish()
                } else {
                    hud.showError()
                }
            }
        }
    }
}
