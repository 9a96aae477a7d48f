/*
 * Reads an electronic travel document over NFC and hands the result to an NFCReaderListener.
 * startNFCReading registers this object as the reader callback, and each discovered tag is read
 * inside onBackground. There, read tries PACE with paceKey for the PACEInfo entries in
 * EF.CardAccess and falls back to BAC with bacKey when PACE did not succeed. DG1 and, when
 * readable, DG11 then become an ElectronicDocument passed to onDone, and failures go to the
 * listener's fail callbacks. The keys are shared state that read uses as they stand when it runs.
 */
package com.torrinia.safe.views.single.acquirePerson.fromElectronicDocument.readNFC

import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.TagLostException
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.torrinia.safe.utils.onBackground
import com.torrinia.safe.utils.onMain
import net.sf.scuba.smartcards.CardServiceException
import net.sf.scuba.smartcards.IsoDepCardService
import org.jmrtd.BACKey
import org.jmrtd.PACEKeySpec
import org.jmrtd.PassportService
import org.jmrtd.lds.CardAccessFile
import org.jmrtd.lds.PACEInfo
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG1File
import java.io.IOException

class DocumentReader(
    paceKey: PACEKeySpec,
    bacKey: BACKey?,
    private val listener: NFCReaderListener
) : NfcAdapter.ReaderCallback {

    var paceKey: PACEKeySpec = paceKey
        private set

    var bacKey: BACKey? = bacKey
        private set

    /**
     * Derives the PACE key from the same MRZ data as the BAC key, so PACE and the BAC fallback use
     * matching credentials.
     */
    fun changeBACKey(bacKey: BACKey) {
        this.bacKey = bacKey
        this.paceKey = PACEKeySpec.createMRZKey(bacKey)
    }

    fun changePaceKey(paceKey: PACEKeySpec) {
        bacKey = null
        this.paceKey = paceKey
    }

    fun startNFCReading(activity: FragmentActivity) {
        val nfc = NfcAdapter.getDefaultAdapter(activity)
        val options = Bundle()

        // getDefaultAdapter returns null on devices without NFC, and then nothing is enabled; only
        // NFC-A and NFC-B tags are polled, and the NDEF check is skipped.
        nfc?.enableReaderMode(
            activity, this,
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or
                    NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK,
            options
        )
    }

    fun stopNFCReading(activity: FragmentActivity) {
        val nfc = NfcAdapter.getDefaultAdapter(activity)
        nfc?.disableReaderMode(activity)
    }

    override fun onTagDiscovered(tag: Tag) {
        listener.onDetected()

        // TagLostException is a subclass of IOException, so it must be caught first for a lost tag
        // to reach onFailTagLost rather than onFail.
        onBackground {
            try {
                val isoDep = IsoDep.get(tag)
                read(isoDep)
            } catch (e: TagLostException) {
                Log.w(TAG, "PACE authentication failed\n$e")
                listener.onFailTagLost()
            } catch (e: IOException) {
                Log.w(TAG, "PACE authentication failed\n$e")
                listener.onFail()
            } catch (e: Exception) {
                Log.w(TAG, "PACE authentication failed\n$e")
                listener.onFail()
            }
        }
    }

    /**
     * Tries to read the passport.
     *
     * @param isoDep digital connection to tag
     */
    private fun read(isoDep: IsoDep) {
        val maxTransceiveLength: Int
        // The same limit is used for both sending and receiving.
        if (isoDep.isExtendedLengthApduSupported) {
            maxTransceiveLength = PassportService.EXTENDED_MAX_TRANCEIVE_LENGTH
        } else {
            maxTransceiveLength = PassportService.NORMAL_MAX_TRANCEIVE_LENGTH
        }
        val cardService = IsoDepCardService(isoDep)
        val service = PassportService(cardService, maxTransceiveLength, maxTransceiveLength, PassportService.DEFAULT_MAX_BLOCKSIZE, false, false)
        service.open()
        var paceSucceeded = false
        listener.onConnected()
        try {
            Log.w(TAG, "Start reading ef card access")
            // If EF.CardAccess cannot be read or parsed, the exception is caught below and PACE is
            // skipped.
            val inputStream = service.getInputStream(PassportService.EF_CARD_ACCESS, PassportService.DEFAULT_MAX_BLOCKSIZE)
            Log.w(TAG, "Perse ef card access")
            val cardAccessFile = CardAccessFile(inputStream)
            Log.w(TAG, "Readed and parsed ef card access")
            var securityInfoCollection = cardAccessFile.securityInfos
            for (securityInfo in securityInfoCollection) {

                if (securityInfo is PACEInfo) {
                    Log.w(TAG, "Start pace auth")
                    // doPACE runs for each PACEInfo entry, and the first one that throws ends the
                    // loop with paceSucceeded unchanged.
                    service.doPACE(
                        paceKey,
                        securityInfo.objectIdentifier,
                        PACEInfo.toParameterSpec(securityInfo.parameterId),
                        null
                    )
                    paceSucceeded = true
                    listener.onAuthenticated()
                    Log.w(TAG, "PACE authentication success")
                }
            }
        } catch (e: CardServiceException) {
            Log.w(TAG, "PACE authentication failed\n$e")
            Log.w(TAG, "PACE authentication failed caused by:" + e.cause?.message)
            // A lost tag is rethrown as TagLostException, so onTagDiscovered reports
            // onFailTagLost; other PACE failures are swallowed and reading continues.
            if (e.message == "Tag was lost." || e.cause?.message == "Tag was lost.") {
                Log.w(TAG, "Rethrowed exception on tag was lost")
                throw TagLostException(e.cause?.localizedMessage)
            }
        } catch (e: Exception) {
            Log.w(TAG, "PACE authentication failed on normal exception\n$e")

        }
        Log.w(TAG, "Select applet")
        service.sendSelectApplet(paceSucceeded)
        Log.w(TAG, "End Select applet")

        var acceptSuccess = true
        if (!paceSucceeded) {
            try {
                Log.w(TAG, "start reading efcom pace failed")
                service.getInputStream(PassportService.EF_COM, PassportService.DEFAULT_MAX_BLOCKSIZE).read()
                Log.w(TAG, "end reading efcom pace failed")
                acceptSuccess = false
            } catch (e: Exception) {

                // BAC is attempted only when the unauthenticated EF.COM read above throws, and a
                // BAC CardServiceException clears acceptSuccess.
                try {
                    Log.w(TAG, "start auth BAC")
                    service.doBAC(bacKey)
                    Log.w(TAG, "BAC authentication success")
                    listener.onAuthenticated()
                } catch (e: CardServiceException) {
                    acceptSuccess = false
                    Log.w(TAG, "BAC authentication failed\n$e")
                }
            }

        }
        Log.w(TAG, "Start reading")
        // Data groups are read only after PACE or BAC succeeded; otherwise the service is closed
        // and onFailAuthentication is called.
        if (acceptSuccess || paceSucceeded) {
            val dg1File = DG1File(
                service.getInputStream(
                    PassportService.EF_DG1,
                    PassportService.DEFAULT_MAX_BLOCKSIZE
                )
            )
            var dg11File: DG11File? = null

            // DG11 holds additional personal details; a CardServiceException here leaves dg11File
            // null instead of failing the read.
            try {
                dg11File = DG11File(
                    service.getInputStream(
                        PassportService.EF_DG11,
                        PassportService.DEFAULT_MAX_BLOCKSIZE
                    )
                )
            } catch (e: CardServiceException) {
                Log.w("TAG", e)
            }

            service.close()

            onMain {
                val mrzInfo = dg1File.mrzInfo
                val document =
                    ElectronicDocument(mrzInfo, dg11File)
                // onDone is posted to the main looper, so it runs as a later message rather than
                // inside the onMain block.
                Handler(Looper.getMainLooper()).post {
                    listener.onDone(document)
                }
            }
        } else {
            service.close()
            listener.onFailAuthentication()
        }
    }

    companion object {
        private const val TAG: String = "DocumentReader"
    }
}
