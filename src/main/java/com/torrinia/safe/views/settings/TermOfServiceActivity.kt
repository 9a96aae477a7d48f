/*
 * Shows the terms of service, fetched as HTML through the requester, with a progress hud shown
 * until the result arrives. The title and the web view content are set only when the request
 * succeeds and returns a disclaimer; otherwise the page stays empty. The back gesture and the up
 * button both finish the screen with a closing animation.
 */
package com.torrinia.safe.views.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityTermOfServiceBinding
import com.torrinia.safe.manager.general.SafeManager
import com.torrinia.safe.manager.objects.DisclaimerType
import com.torrinia.safe.utils.ViewBindingActivity

class TermOfServiceActivity : ViewBindingActivity<ActivityTermOfServiceBinding>(ActivityTermOfServiceBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        hud.showProgress()
        SafeManager.requester.getDisclaimer(DisclaimerType.TermOfService) { result, disclaimer ->
            hud.dismissImmediately()
            if(result.isSuccess && disclaimer != null) {
                title = getString(R.string.settings_term_of_service)
                val mimeType = "text/html"
                val encoding = "UTF-8"
                // The disclaimer text is loaded as HTML from a string, with UTF-8 given as the
                // encoding, and read as it is rather than as URL-encoded data.
                binding.webview.loadDataWithBaseURL(null, disclaimer.description, mimeType, encoding, null)
            }
        }
        onBackPressedDispatcher.addCallback(this) {
            finish()
            closeAnimation()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (close(item.itemId)) return true

        return super.onOptionsItemSelected(item)
    }

    private fun close(itemId: Int): Boolean {
        if (itemId == android.R.id.home) {
            // The up button is routed through the dispatcher so that the back callback's finish
            // and closing animation apply here too.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return false
    }
}
