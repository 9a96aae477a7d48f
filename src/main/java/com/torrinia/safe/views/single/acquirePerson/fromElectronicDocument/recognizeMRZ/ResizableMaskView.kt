package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent

/**
 * The free frame, for documents of other shapes: it starts like the identity card's strip
 * (IdCardMaskView) and its right edge follows the finger, so the strip can be widened or
 * narrowed.
 */
class ResizableMaskView(context: Context, attrs: AttributeSet) : IdCardMaskView(context, attrs) {

    /**
     * The new rectangle and the cleared cache change together under this view's lock.
     */
    @Synchronized
    private fun resizeTo(rect: Rect) {
        maskRect = rect
        // The preview rectangle follows the new size.
        cacheMaskRectInPreview = null
        // postInvalidate redraws from any thread.
        postInvalidate()
    }

    /** Moves the right edge to the finger, keeping the strip at least 5% of the width wide. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // With a width of 1080, minRight is left + 54.
                val minRight = maskRect.left + 50 * width / 1000
                val right = event.x.toInt().coerceIn(minRight, width)
                resizeTo(Rect(maskRect.left, maskRect.top, right, maskRect.bottom))
                return true
            }
        }
        // Other actions, such as lifting the finger, get the default handling.
        return super.onTouchEvent(event)
    }
}
