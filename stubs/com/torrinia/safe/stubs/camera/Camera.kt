package com.torrinia.safe.stubs.camera

import android.content.Context
import android.graphics.Bitmap
import android.os.Handler
import android.util.Size
import android.view.TextureView

/**
 * Stand-in for the phone's back camera (on a device: android.hardware.camera2, a preview session
 * on the screen's TextureView, frames from an ImageReader and the torch). No camera here: while
 * open it hands the frame callback, on the given handler, a blank frame of its resolution every
 * [frameIntervalMs], and keeps the torch state ([isTorchOn]). What is in front of the lens is the
 * OCR stand-in's concern (com.torrinia.safe.stubs.ocr.TextRecognizer).
 */
class Camera(@Suppress("UNUSED_PARAMETER") context: Context) {
    /** The frames' size: a landscape sensor, as phones have. */
    val resolution = Size(1920, 1080)

    @Volatile
    private var open = false

    fun open(@Suppress("UNUSED_PARAMETER") preview: TextureView, handler: Handler, onFrame: (Bitmap) -> Unit) {
        open = true
        // Timed by a plain thread, as a sensor is; each frame is handed over on the handler.
        Thread {
            while (open) {
                Thread.sleep(frameIntervalMs)
                val frame = Bitmap.createBitmap(resolution.width, resolution.height, Bitmap.Config.ARGB_8888)
                handler.post { if (open) onFrame(frame) }
            }
        }.start()
    }

    fun setTorch(on: Boolean) {
        isTorchOn = on
    }

    fun close() {
        open = false
        isTorchOn = false
    }

    companion object {
        @Volatile
        var frameIntervalMs = 100L

        /** The torch of the last camera set, as a host would see it lit. */
        @Volatile
        var isTorchOn = false
            private set
    }
}
