package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC

/**
 * The steps of a chip reading, as DocumentReader reports them. Only onDone is called on the main
 * thread; the others come from the NFC or reading thread.
 */
interface NFCReaderListener {
    fun onDetected()
    fun onConnected()
    fun onAuthenticated()
    fun onFail()
    fun onFailTagLost()
    fun onFailAuthentication()
    /**
     * Only this call may touch views directly. The others must switch to the main thread first.
     */
    fun onDone(electronicDocument: ElectronicDocument)
}
