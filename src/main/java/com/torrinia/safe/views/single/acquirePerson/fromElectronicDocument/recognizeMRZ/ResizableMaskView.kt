package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.view.MotionEvent
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.torrinia.safe.R

/**
 * The free frame, for documents of other shapes: it starts like the identity card's strip
 * (IdCardMaskView) and its right edge follows the finger, so the strip can be widened or
 * narrowed.
 */
class ResizableMaskView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val paint: Paint

    private val frameColor: Int

    private var maskRect: Rect

    private var cacheMaskRectInPreview: Rect? = null

    init {
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        frameColor = ContextCompat.getColor(context, R.color.viewfinder_frame)
        maskRect = Rect(0, 0, 0, 0)
    }

    override fun onSizeChanged(xNew: Int, yNew: Int, xOld: Int, yOld: Int) {
        super.onSizeChanged(xNew, yNew, xOld, yOld)

        // The mask is measured against the first child once it has been laid out.
        val surfaceView = getChildAt(0)
        surfaceView.postDelayed({
            val maskTop = surfaceView.top + 40 * surfaceView.height / 1000
            val maskBottom = maskTop + 928 * surfaceView.height / 1000
            val maskLeft = surfaceView.left + 35 * surfaceView.width / 1000
            val maskRight = maskLeft + 255 * surfaceView.width / 1000
            setMaskRect(Rect(maskLeft, maskTop, maskRight, maskBottom))
        }, 200)
    }

    @Synchronized
    private fun setMaskRect(rect: Rect) {
        maskRect = rect
        // The preview rectangle follows the new size.
        cacheMaskRectInPreview = null
        postInvalidate()
    }

    /** Moves the right edge to the finger, keeping the strip at least 5% of the width wide. */
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val minRight = maskRect.left + 50 * width / 1000
                val right = event.x.toInt().coerceIn(minRight, width)
                setMaskRect(Rect(maskRect.left, maskRect.top, right, maskRect.bottom))
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /** The mask turned by 90° into camera coordinates, as IdCardMaskView does. */
    @Synchronized
    fun getMaskRectInPreview(cameraResolution: Size): Rect {
        if (cacheMaskRectInPreview == null) {
            val rect = Rect()
            rect.left = maskRect.top * cameraResolution.width / measuredHeight
            rect.top = cameraResolution.height - maskRect.right * cameraResolution.height / measuredWidth
            rect.right = maskRect.bottom * cameraResolution.width / measuredHeight
            rect.bottom = cameraResolution.height - maskRect.left * cameraResolution.height / measuredWidth
            cacheMaskRectInPreview = rect
        }

        return cacheMaskRectInPreview!!
    }

    public override fun onDraw(canvas: Canvas) {
        val r = maskRect
        paint.style = Paint.Style.FILL
        paint.color = frameColor
        // Four strips about 2 px thick trace the mask outline: top, left, right, bottom.
        canvas.drawRect(r.left.toFloat(), r.top.toFloat(), (r.right + 1).toFloat(), (r.top + 2).toFloat(), paint)
        canvas.drawRect(r.left.toFloat(), (r.top + 2).toFloat(), (r.left + 2).toFloat(), (r.bottom - 1).toFloat(), paint)
        canvas.drawRect((r.right - 1).toFloat(), r.top.toFloat(), (r.right + 1).toFloat(), (r.bottom - 1).toFloat(), paint)
        canvas.drawRect(r.left.toFloat(), (r.bottom - 1).toFloat(), (r.right + 1).toFloat(), (r.bottom + 1).toFloat(), paint)
        super.onDraw(canvas)
    }
}
