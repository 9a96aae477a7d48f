package com.torrinia.safe.stubs.ocr

import android.graphics.Bitmap
import android.graphics.Rect

/**
 * Stand-in for an on-device OCR engine (one that reads the text lines in a region of a camera
 * frame). None runs here: it answers with the text a host put in front of the camera ([text], the
 * lines of a document as an engine would read them, misreadings included), whatever the frame,
 * and keeps the region it was last asked to read ([lastRegion]).
 */
class TextRecognizer {

    /** The lines read in region of frame (null: the whole frame), one per line. */
    fun recognize(frame: Bitmap, region: Rect?): String {
        lastRegion = region
        return text
    }

    companion object {
        @Volatile
        var text: String = ""

        @Volatile
        var lastRegion: Rect? = null
            private set
    }
}
