// SVCircleProgressBar: a stand-in for the progress-HUD library's ring view (the library,
// com.qualaria.progresshud, is not served here). It draws a ring in svprogress_roundColor and, over
// it, the part done (progress of svprogress_max) in svprogress_roundProgressColor, as a stroke of
// svprogress_roundWidth or, with svprogress_style FILL, as a filled sector.
package com.qualaria.progresshud.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.qualaria.progresshud.R

class SVCircleProgressBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val oval = RectF()
    private val roundColor: Int
    private val roundProgressColor: Int
    private val roundWidth: Float
    private val fill: Boolean

    var max: Int
    var progress = 0
        set(value) {
            field = value.coerceIn(0, max)
            invalidate()
        }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.SVCircleProgressBar, defStyleAttr, 0)
        roundColor = a.getColor(R.styleable.SVCircleProgressBar_svprogress_roundColor, Color.LTGRAY)
        roundProgressColor = a.getColor(R.styleable.SVCircleProgressBar_svprogress_roundProgressColor, Color.DKGRAY)
        roundWidth = a.getDimension(R.styleable.SVCircleProgressBar_svprogress_roundWidth, 5f)
        max = a.getInteger(R.styleable.SVCircleProgressBar_svprogress_max, 100)
        fill = a.getInt(R.styleable.SVCircleProgressBar_svprogress_style, 0) == 1
        a.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val center = minOf(width, height) / 2f
        val radius = center - roundWidth / 2
        oval.set(center - radius, center - radius, center + radius, center + radius)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = roundWidth
        paint.color = roundColor
        canvas.drawCircle(center, center, radius, paint)
        paint.color = roundProgressColor
        if (fill) paint.style = Paint.Style.FILL
        canvas.drawArc(oval, -90f, 360f * progress / max.coerceAtLeast(1), fill, paint)
    }
}
