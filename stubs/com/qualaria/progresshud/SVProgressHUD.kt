// SVProgressHUD: a stand-in for the progress-HUD library com.qualaria.progresshud, which is not
// served here. It keeps only the members the app calls (showProgress, showSuccess, showError,
// dismiss, dismissImmediately) and draws them with the library's own layouts, whose bindings and R
// are committed under src/main/java/com/qualaria/progresshud.
package com.qualaria.progresshud

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import com.qualaria.progresshud.databinding.LayoutSvprogresshudBinding
import com.qualaria.progresshud.databinding.ViewSvprogressdefaultBinding

/**
 * A dimmed overlay over the whole screen of the activity behind `context`, with a box in its
 * middle: a spinning icon while in progress, or a success / error icon and a message that go away
 * by themselves.
 */
class SVProgressHUD(private val context: Context) {

    private val overlay = LayoutSvprogresshudBinding.inflate(LayoutInflater.from(context))
    private val box = ViewSvprogressdefaultBinding.inflate(LayoutInflater.from(context), overlay.svOutmostContainer, true)
    private val handler = Handler(Looper.getMainLooper())
    private val fadeDuration = context.resources.getInteger(R.integer.svanimation_default_duration).toLong()

    fun showProgress() {
        show(R.drawable.ic_svstatus_loading, null)
        box.ivBigLoading.startAnimation(RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f).apply {
            duration = 1000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
        })
    }

    fun showSuccess(message: String? = null) = showAndDismiss(R.drawable.ic_svstatus_success, message)

    fun showError(message: String? = null) = showAndDismiss(R.drawable.ic_svstatus_error, message)

    /** Fades the HUD out. */
    fun dismiss() {
        handler.removeCallbacksAndMessages(null)
        overlay.root.animate().alpha(0f).setDuration(fadeDuration).withEndAction { dismissImmediately() }
    }

    fun dismissImmediately() {
        handler.removeCallbacksAndMessages(null)
        overlay.root.animate().cancel()
        box.ivBigLoading.clearAnimation()
        (overlay.root.parent as? ViewGroup)?.removeView(overlay.root)
    }

    private fun showAndDismiss(icon: Int, message: String?) {
        show(icon, message)
        handler.postDelayed({ dismiss() }, SHOWN_FOR_MS)
    }

    private fun show(icon: Int, message: String?) {
        handler.removeCallbacksAndMessages(null)
        overlay.root.animate().cancel()
        overlay.root.alpha = 1f
        box.ivBigLoading.clearAnimation()
        box.ivBigLoading.setImageResource(icon)
        box.tvMsg.text = message
        box.tvMsg.visibility = if (message.isNullOrEmpty()) View.GONE else View.VISIBLE
        if (overlay.root.parent == null) {
            activity(context)?.findViewById<ViewGroup>(android.R.id.content)?.addView(overlay.root)
        }
    }

    private fun activity(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> activity(context.baseContext)
        else -> null
    }

    private companion object {
        const val SHOWN_FOR_MS = 1500L
    }
}
