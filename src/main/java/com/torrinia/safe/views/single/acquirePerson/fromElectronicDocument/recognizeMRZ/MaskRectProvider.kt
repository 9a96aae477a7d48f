package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

import android.graphics.Rect
import android.util.Size

/** The part of a camera frame to read, in the frame's coordinates; null reads the whole frame. */
interface MaskRectProvider {
    /**
     * Called for every frame, on the camera's background thread.
     */
    fun getMaskRect(cameraResolution: Size): Rect?
}
