/*
 * Shows one photo attachment full screen, with its title in the action bar. The image URL and
 * title come from the launching intent's extras and are wrapped in an AttachmentImage, whose
 * bitmap fills the bound image view. The up arrow and the system back button both go through the
 * back dispatcher callback, which finishes the activity and plays closeAnimation.
 */
package com.torrinia.safe.views.single

import android.os.Bundle
import android.view.MenuItem

import androidx.activity.addCallback

import com.torrinia.safe.closeAnimation
import com.torrinia.safe.databinding.ActivityImageVisualizerBinding
import com.torrinia.safe.manager.objects.AttachmentImage
import com.torrinia.safe.manager.objects.enum_.AttachmentType
import com.torrinia.safe.utils.ViewBindingActivity

class ImageAttachmentVisualizer :
    ViewBindingActivity<ActivityImageVisualizerBinding>(ActivityImageVisualizerBinding::inflate) {

    private lateinit var image: AttachmentImage

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The title is cleared before the extras are checked, so nothing shows in the bar if the
        // activity finishes early.
        this.title = ""
        this.supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        val imageUrl = extras?.getString("image_url")
        val imageTitle = extras?.getString("image_title")
        // Both extras are required; if either is missing, the activity finishes without showing
        // anything.
        if (imageUrl == null || imageTitle == null) {
            finish()
            return
        }
        this.title = imageTitle
        // `image` is lateinit and must be set before showImage reads it.
        this.image = AttachmentImage(imageUrl, imageTitle, AttachmentType.Photo, null)

        this.showImage()

        // Handle the system back behaviour
        this.onBackPressedDispatcher.addCallback(this) {
            finish()
            this@ImageAttachmentVisualizer.closeAnimation()
        }
    }

    private fun showImage() {
        val imageView = binding.imageView
        imageView.setImageBitmap(this.image.getBitmap())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up arrow is sent through the back dispatcher, so it finishes the activity and
            // plays the same animation as the system back button.
            onBackPressedDispatcher.onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
