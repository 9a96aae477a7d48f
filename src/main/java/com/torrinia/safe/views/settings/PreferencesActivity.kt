/*
 * Shows two switches tied to boolean preference keys, each defaulting to true when unset and
 * written back as soon as it is toggled. Back and the up arrow both finish the screen with the
 * closing animation.
 */
package com.torrinia.safe.views.settings

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import com.torrinia.safe.Preferences
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityPreferencesBinding
import com.torrinia.safe.utils.ViewBindingActivity

class PreferencesActivity : ViewBindingActivity<ActivityPreferencesBinding>(ActivityPreferencesBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.preferences_title)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        Preferences.shared.apply {
            // The stored value is set before the listener is attached, so filling in the switch
            // does not trigger a write.
            binding.showQueueStatus.isChecked = getBoolean("SHOW_QUEUE_STATUS", true)
            // apply() saves in the background, so every toggle persists right away without a save
            // step.
            binding.showQueueStatus.setOnCheckedChangeListener { _, checked -> edit().putBoolean("SHOW_QUEUE_STATUS", checked).apply() }
            binding.saveToGallery.isChecked = getBoolean("SAVE_TO_GALLERY", true)
            binding.saveToGallery.setOnCheckedChangeListener { _, checked -> edit().putBoolean("SAVE_TO_GALLERY", checked).apply() }
        }

        // This replaces default back handling so closeAnimation runs right after finish.
        onBackPressedDispatcher.addCallback(owner = this) {
            finish()
            closeAnimation()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through the dispatcher so it follows the same path as a hardware
            // back press.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
