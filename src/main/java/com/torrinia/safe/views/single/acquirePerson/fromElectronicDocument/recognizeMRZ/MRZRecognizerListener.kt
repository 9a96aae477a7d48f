package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.recognizeMRZ

/** What MRZRecognizerManager reports, on the main thread. */
interface MRZRecognizerListener {
    /** An MRZ whose check digits all match; reported once per opening of the camera. */
    fun onMRZRecognized(mrzOCR: MRZInfoOCR)

    /** Whatever text the OCR engine read in the mask of a frame. */
    fun onTextRecognized(text: String)
}
