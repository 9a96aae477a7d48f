/*
 * Shows the support screen with an up arrow in the action bar; the up arrow and the system back
 * both run one callback, which finishes the screen and plays the closing animation.
 */
package com.torrinia.safe.views.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivitySupportBinding
import com.torrinia.safe.utils.ViewBindingActivity

/**
 * Shows the support contacts; the layout holds them as one image.
 */
class SupportActivity : ViewBindingActivity<ActivitySupportBinding>(ActivitySupportBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.settings_support)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        onBackPressedDispatcher.addCallback(owner = this) {
            finish()
            closeAnimation()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through the dispatcher, so it runs the callback from onCreate
            // rather than a second close path.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
