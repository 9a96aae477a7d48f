/*
 * Draws a thin frame over the first child view and maps the frame's rectangle into
 * camera-resolution coordinates. After a size change, the frame is placed at fixed per-mille
 * offsets inside that child and the view is redrawn, and onDraw paints it as four filled bars.
 * getMaskRectInPreview converts the rectangle once and caches it, so it should be called only
 * after the delayed placement has set maskRect.
 */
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

open class IdCardMaskView(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs) {

    private val paint: Paint

    private val frameColor: Int

    protected var maskRect: Rect

    protected var cacheMaskRectInPreview: Rect? = null

    /** The mask's width, in thousandths of the first child's width. */
    protected open val widthPerMille = 255

    init {
        setWillNotDraw(false)
        paint = Paint(Paint.ANTI_ALIAS_FLAG)
        frameColor = ContextCompat.getColor(context, R.color.viewfinder_frame)
        maskRect = Rect(0, 0, 0, 0)
    }

    override fun onSizeChanged(xNew: Int, yNew: Int, xOld: Int, yOld: Int) {
        super.onSizeChanged(xNew, yNew, xOld, yOld)

        // mask区域的像素值需要从surface view中检索，必须等到surface view绘制完毕才能获取
        val surfaceView = getChildAt(0)
        // The child's bounds are read 200 ms later so that the child has already been laid out,
        // and invalidate then redraws the frame.
        surfaceView.postDelayed({
            // Example: a child 1000 px high at top 0 gives maskTop 40 and maskBottom 968, and a
            // child 1000 px wide at left 0 gives maskLeft 35 and maskRight 290 with the default
            // 255.
            val maskTop = surfaceView.top + 40 * surfaceView.height / 1000
            val maskBottom = maskTop + 928 * surfaceView.height / 1000
            val maskLeft = surfaceView.left + 35 * surfaceView.width / 1000
            val maskRight = maskLeft + widthPerMille * surfaceView.width / 1000
            maskRect = Rect(maskLeft, maskTop, maskRight, maskBottom)
            invalidate()
        }, 200)
    }

    @Synchronized
    fun getMaskRectInPreview(cameraResolution: Size): Rect {
        // Once it is set, the cached rectangle is returned even if maskRect or the camera
        // resolution change later.
        if (cacheMaskRectInPreview == null) {
            val rect = Rect()
            // The axes swap: the mask's vertical span maps onto the camera width, and its
            // horizontal span, flipped, maps onto the camera height.
            rect.left = maskRect.top * cameraResolution.width / measuredHeight
            rect.top = cameraResolution.height - maskRect.right * cameraResolution.height / measuredWidth
            rect.right = maskRect.bottom * cameraResolution.width / measuredHeight
            rect.bottom = cameraResolution.height - maskRect.left * cameraResolution.height / measuredWidth
            cacheMaskRectInPreview = rect
        }

        return cacheMaskRectInPreview!!
    }

    public override fun onDraw(canvas: Canvas) {
        val currentMaskRect = maskRect
        paint.alpha = 0

        paint.style = Paint.Style.FILL
        paint.color = frameColor
        // Draws the top edge two pixels thick, and the next three calls draw the left, right and
        // bottom edges.
        canvas.drawRect(
            currentMaskRect.left.toFloat(),
            currentMaskRect.top.toFloat(),
            (currentMaskRect.right + 1).toFloat(),
            (currentMaskRect.top + 2).toFloat(),
            paint
        )
        canvas.drawRect(
            currentMaskRect.left.toFloat(),
            (currentMaskRect.top + 2).toFloat(),
            (currentMaskRect.left + 2).toFloat(),
            (currentMaskRect.bottom - 1).toFloat(),
            paint
        )
        canvas.drawRect(
            (currentMaskRect.right - 1).toFloat(),
            currentMaskRect.top.toFloat(),
            (currentMaskRect.right + 1).toFloat(),
            (currentMaskRect.bottom - 1).toFloat(),
            paint
        )
        canvas.drawRect(
            currentMaskRect.left.toFloat(),
            (currentMaskRect.bottom - 1).toFloat(),
            (currentMaskRect.right + 1).toFloat(),
            (currentMaskRect.bottom + 1).toFloat(),
            paint
        )
        super.onDraw(canvas)
    }
}
