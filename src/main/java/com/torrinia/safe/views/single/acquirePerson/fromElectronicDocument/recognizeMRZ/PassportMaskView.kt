package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.util.Size
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.torrinia.safe.R

/**
 * The frame for a passport's MRZ (two lines of 44 characters), held turned like the identity card
 * (IdCardMaskView): a narrower strip along the left side of the preview.
 */
class PassportMaskView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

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
            // Top at 4% and height 92.8% of the child's height, left at 3.5% and width 18% of its
            // width.
            val maskTop = surfaceView.top + 40 * surfaceView.height / 1000
            val maskBottom = maskTop + 928 * surfaceView.height / 1000
            val maskLeft = surfaceView.left + 35 * surfaceView.width / 1000
            val maskRight = maskLeft + 180 * surfaceView.width / 1000
            maskRect = Rect(maskLeft, maskTop, maskRight, maskBottom)
            invalidate()
        }, 200)
    }

    /** The mask turned by 90° into camera coordinates, as IdCardMaskView does; computed once. */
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
