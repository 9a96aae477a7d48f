package com.torrinia.safe.views

import android.os.Bundle
import android.view.MenuItem
import androidx.activity.addCallback
import com.torrinia.safe.R
import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityLegendBinding
import com.torrinia.safe.utils.ViewBindingActivity

/**
 * What the lift markers of the home map mean: open, closed, opening unknown and the three queue
 * lengths. The images and texts are the layout's own.
 */
class LegendActivity : ViewBindingActivity<ActivityLegendBinding>(ActivityLegendBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.home_legend)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Back closes the screen and then plays closeAnimation, the transition used for leaving.
        onBackPressedDispatcher.addCallback(owner = this) {
            finish()
            closeAnimation()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow goes through the back dispatcher, so it leaves the same way as back,
            // with the same animation.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
