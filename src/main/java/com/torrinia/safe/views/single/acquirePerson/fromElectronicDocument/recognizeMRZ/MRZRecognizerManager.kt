package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Size
import android.view.Surface
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.torrinia.safe.stubs.camera.Camera
import com.torrinia.safe.stubs.ocr.TextRecognizer
import kotlin.math.max

/**
 * Reads the MRZ through the camera: the camera shows its preview on the screen's TextureView and
 * hands its frames to a background thread, where the OCR engine reads the part of each frame the
 * mask shows (MaskRectProvider) and MRZInfoOCR looks for an MRZ in the text. The listener hears,
 * on the main thread, every text read and the first MRZ whose check digits match.
 */
class MRZRecognizerManager {

    private var listener: MRZRecognizerListener? = null
    private var maskProvider: MaskRectProvider? = null

    private var backgroundThread: HandlerThread? = null
    private var backgroundHandler: Handler? = null
    private val mainHandler = Handler(Looper.getMainLooper())

    private var camera: Camera? = null
    private val textRecognizer = TextRecognizer()
    private var isFlashOn = false

    /** Set on the first MRZ found, so the frames still coming do not report it again. */
    @Volatile
    private var isRecognized = false

    fun setListener(listener: MRZRecognizerListener) {
        this.listener = listener
    }

    fun setMaskProvider(maskProvider: MaskRectProvider) {
        this.maskProvider = maskProvider
    }

    fun startBackgroundThread() {
        backgroundThread = HandlerThread("MRZRecognizer").also {
            it.start()
            backgroundHandler = Handler(it.looper)
        }
    }

    fun stopBackgroundThread() {
        // quitSafely still runs the frames already due; join waits for them, so no read runs once
        // this returns.
        backgroundThread?.quitSafely()
        try {
            backgroundThread?.join()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
        backgroundThread = null
        backgroundHandler = null
    }

    /**
     * Without the camera permission it is asked for; the answer pauses and resumes the screen,
     * which opens the camera again. Needs the background thread started.
     */
    fun openCamera(activity: Activity, textureView: AutoFitTextureView, width: Int, height: Int) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
            return
        }
        // Without the background thread there is nowhere to read frames, so the camera is not
        // opened at all.
        val handler = backgroundHandler ?: return
        // A camera still open is closed first, so a second call never leaves two cameras sending
        // frames.
        closeCamera()
        val newCamera = Camera(activity)
        camera = newCamera
        val resolution = newCamera.resolution
        // The sensor is landscape: in portrait the preview is the frame turned.
        if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            textureView.setAspectRatio(resolution.height, resolution.width)
        } else {
            textureView.setAspectRatio(resolution.width, resolution.height)
        }
        configureTransform(activity, textureView, width, height)
        // Cleared before the new camera sends its first frame, so each opening can report one MRZ.
        isRecognized = false
        newCamera.open(textureView, handler) { frame -> read(frame, resolution) }
        // The torch follows the last choice, also one made while the camera was closed.
        newCamera.setTorch(isFlashOn)
    }

    fun closeCamera() {
        camera?.close()
        camera = null
    }

    fun turnFlashlightOn() {
        isFlashOn = true
        camera?.setTorch(true)
    }

    fun turnFlashlightOff() {
        isFlashOn = false
        camera?.setTorch(false)
    }

    /**
     * Fits the camera's frames to the view and turns them with the display: at 90° and 270° the
     * frame is scaled to fill the view and rotated, at 180° only rotated.
     */
    @Suppress("DEPRECATION")
    fun configureTransform(activity: Activity, textureView: AutoFitTextureView, viewWidth: Int, viewHeight: Int) {
        val previewSize = camera?.resolution ?: return
        val rotation = activity.windowManager.defaultDisplay.rotation
        val matrix = Matrix()
        val viewRect = RectF(0f, 0f, viewWidth.toFloat(), viewHeight.toFloat())
        // Width and height are swapped because the sensor's frame is landscape.
        val bufferRect = RectF(0f, 0f, previewSize.height.toFloat(), previewSize.width.toFloat())
        val centerX = viewRect.centerX()
        val centerY = viewRect.centerY()
        if (rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY())
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL)
            // The larger ratio wins so the frame covers the view: view 2000×1000, preview 1280×720
            // gives max(1.39, 1.56) = 1.56.
            val scale = max(viewHeight.toFloat() / previewSize.height, viewWidth.toFloat() / previewSize.width)
            matrix.postScale(scale, scale, centerX, centerY)
            // ROTATION_90 is 1, giving -90°; ROTATION_270 is 3, giving 90°.
            matrix.postRotate(90f * (rotation - 2), centerX, centerY)
        } else if (rotation == Surface.ROTATION_180) {
            matrix.postRotate(180f, centerX, centerY)
        }
        textureView.setTransform(matrix)
    }

    /** On the background thread, one frame at a time. */
    private fun read(frame: Bitmap, resolution: Size) {
        // Frames still queued after the first MRZ are dropped unread.
        if (isRecognized) return
        val text = textRecognizer.recognize(frame, maskProvider?.getMaskRect(resolution))
        // Blank text reports nothing, not even onTextRecognized.
        if (text.isBlank()) return
        val mrz = MRZInfoOCR.parse(text)
        // Set here on the background thread, before the post, so the very next frame already stops
        // at the check above.
        if (mrz != null) isRecognized = true
        mainHandler.post {
            listener?.onTextRecognized(text)
            mrz?.let { listener?.onMRZRecognized(it) }
        }
    }

    companion object {
        private const val REQUEST_CAMERA_PERMISSION = 1
    }
}
