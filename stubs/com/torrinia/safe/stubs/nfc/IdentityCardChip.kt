package com.torrinia.safe.stubs.nfc

import org.jmrtd.lds.icao.COMFile
import org.jmrtd.lds.icao.DG11File
import org.jmrtd.lds.icao.DG1File
import java.security.MessageDigest
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the chip of an electronic identity document (ICAO 9303 eMRTD), the contactless
 * card a phone reaches through IsoDep: it answers command APDUs as such a chip does. It offers no
 * PACE (no EF.CardAccess) and locks its files until Basic Access Control succeeds with the key of
 * its own MRZ (DG1): GET CHALLENGE and EXTERNAL AUTHENTICATE (3DES, retail MAC), then secure
 * messaging (SSC, encrypted DO87, DO97, DO99, MAC in DO8E) for SELECT and READ BINARY of EF.COM,
 * DG1 and DG11. A host hands an IsoDep's transceive to [transceive].
 */
class IdentityCardChip(dg1: DG1File, dg11: DG11File?) {

    private val files = mutableMapOf(
        0x011E to COMFile("1.7", "4.0.0", if (dg11 != null) intArrayOf(0x61, 0x6B) else intArrayOf(0x61)).encoded,
        0x0101 to dg1.encoded
    ).also { files -> dg11?.let { files[0x010B] = it.encoded } }

    /** K_seed from the MRZ's document number, birth and expiry dates with their check digits. */
    private val keySeed: ByteArray = dg1.mrzInfo.let { mrz ->
        val number = mrz.documentNumber.padEnd(9, '<')
        val info = number + checkDigit(number) + mrz.dateOfBirth + checkDigit(mrz.dateOfBirth) +
                mrz.dateOfExpiry + checkDigit(mrz.dateOfExpiry)
        MessageDigest.getInstance("SHA-1").digest(info.toByteArray()).copyOf(16)
    }

    private val random = SecureRandom()
    private var challenge: ByteArray? = null
    private var sessionEnc: ByteArray? = null
    private var sessionMac: ByteArray? = null
    private var ssc = ByteArray(8)
    private var selected: Int? = null

    /** How many EXTERNAL AUTHENTICATEs were refused (a wrong key). */
    var refusedAuthentications = 0
        private set

    @Synchronized
    fun transceive(apdu: ByteArray): ByteArray {
        val ins = apdu[1].toInt() and 0xFF
        val p1 = apdu[2].toInt() and 0xFF
        val p2 = apdu[3].toInt() and 0xFF
        val body = if (apdu.size > 5) apdu.copyOfRange(5, 5 + (apdu[4].toInt() and 0xFF)) else ByteArray(0)
        if (apdu[0].toInt() and 0x0C == 0x0C) return secure(ins, p1, p2, body)
        return when (ins) {
            0xA4 -> if (p1 == 0x04) sw(0x9000) else sw(if (files.containsKey(fid(body))) 0x6982 else 0x6A82)
            0x84 -> ByteArray(8).also { random.nextBytes(it); challenge = it } + sw(0x9000)
            0x82 -> externalAuthenticate(body)
            0xB0 -> sw(0x6982)
            else -> sw(0x6D00)
        }
    }

    private fun externalAuthenticate(body: ByteArray): ByteArray {
        val kEnc = deriveKey(keySeed, 1)
        val kMac = deriveKey(keySeed, 2)
        val rndIC = challenge
        challenge = null
        if (rndIC == null || body.size != 40 ||
            !mac(kMac, pad(body.copyOf(32))).contentEquals(body.copyOfRange(32, 40))) {
            refusedAuthentications++
            return sw(0x6300)
        }
        val s = des3(Cipher.DECRYPT_MODE, kEnc, body.copyOf(32))
        if (!s.copyOfRange(8, 16).contentEquals(rndIC)) {
            refusedAuthentications++
            return sw(0x6300)
        }
        val rndIFD = s.copyOf(8)
        val kIFD = s.copyOfRange(16, 32)
        val kIC = ByteArray(16).also { random.nextBytes(it) }
        val eIC = des3(Cipher.ENCRYPT_MODE, kEnc, rndIC + rndIFD + kIC)
        val seed = ByteArray(16) { (kIFD[it].toInt() xor kIC[it].toInt()).toByte() }
        sessionEnc = deriveKey(seed, 1)
        sessionMac = deriveKey(seed, 2)
        ssc = rndIC.copyOfRange(4, 8) + rndIFD.copyOfRange(4, 8)
        return eIC + mac(kMac, pad(eIC)) + sw(0x9000)
    }

    /** A protected command: DO87 (encrypted data), DO97 (Le) and DO8E (MAC over SSC and header). */
    private fun secure(ins: Int, p1: Int, p2: Int, body: ByteArray): ByteArray {
        val enc = sessionEnc ?: return sw(0x6988)
        val macKey = sessionMac!!
        var data = ByteArray(0)
        var le = -1
        var macInput = ByteArray(0)
        var givenMac = ByteArray(0)
        var i = 0
        while (i < body.size) {
            val tag = body[i].toInt() and 0xFF
            var len = body[i + 1].toInt() and 0xFF
            var start = i + 2
            if (len == 0x81) { len = body[i + 2].toInt() and 0xFF; start = i + 3 }
            val value = body.copyOfRange(start, start + len)
            when (tag) {
                0x87 -> data = unpad(des3(Cipher.DECRYPT_MODE, enc, value.copyOfRange(1, value.size)))
                0x97 -> le = value[0].toInt() and 0xFF
                0x8E -> givenMac = value
            }
            if (tag != 0x8E) macInput += body.copyOfRange(i, start + len)
            i = start + len
        }
        increment()
        val header = pad(byteArrayOf(0x0C, ins.toByte(), p1.toByte(), p2.toByte()))
        if (!mac(macKey, pad(ssc + header + macInput)).contentEquals(givenMac)) {
            // A broken session: the chip forgets its keys.
            sessionEnc = null
            return sw(0x6988)
        }
        var out = ByteArray(0)
        val status = when (ins) {
            0xA4 -> {
                val fid = fid(data)
                if (files.containsKey(fid)) { selected = fid; 0x9000 } else 0x6A82
            }
            0xB0 -> {
                val file = selected?.let { files[it] }
                val offset = ((p1 and 0x7F) shl 8) or p2
                if (file == null) 0x6986 else if (offset > file.size) 0x6B00 else {
                    out = file.copyOfRange(offset, minOf(file.size, offset + if (le <= 0) 256 else le))
                    0x9000
                }
            }
            else -> 0x6D00
        }
        var response = ByteArray(0)
        if (out.isNotEmpty()) {
            val encrypted = byteArrayOf(1) + des3(Cipher.ENCRYPT_MODE, enc, pad(out))
            response += byteArrayOf(0x87.toByte()) + length(encrypted.size) + encrypted
        }
        response += byteArrayOf(0x99.toByte(), 2) + sw(status)
        increment()
        response += byteArrayOf(0x8E.toByte(), 8) + mac(macKey, pad(ssc + response))
        return response + sw(0x9000)
    }

    private fun increment() {
        for (k in 7 downTo 0) {
            ssc[k] = (ssc[k] + 1).toByte()
            if (ssc[k].toInt() != 0) break
        }
    }

    companion object {
        private fun sw(value: Int) = byteArrayOf((value shr 8).toByte(), value.toByte())

        private fun fid(data: ByteArray) = if (data.size >= 2) ((data[0].toInt() and 0xFF) shl 8) or (data[1].toInt() and 0xFF) else -1

        private fun length(n: Int) = if (n < 0x80) byteArrayOf(n.toByte()) else byteArrayOf(0x81.toByte(), n.toByte())

        /** ICAO 9303 check digit (weights 7, 3, 1; '<' 0, A-Z 10-35). */
        private fun checkDigit(field: String): Char {
            val weights = intArrayOf(7, 3, 1)
            var sum = 0
            field.forEachIndexed { i, c ->
                sum += weights[i % 3] * when (c) { in '0'..'9' -> c - '0'; in 'A'..'Z' -> c - 'A' + 10; else -> 0 }
            }
            return '0' + sum % 10
        }

        /** A 16-byte 3DES key: the first 16 bytes of SHA-1(seed || counter), 1 for ENC, 2 for MAC. */
        private fun deriveKey(seed: ByteArray, counter: Int) =
            MessageDigest.getInstance("SHA-1").digest(seed + byteArrayOf(0, 0, 0, counter.toByte())).copyOf(16)

        /** ISO 9797-1 padding method 2. */
        private fun pad(data: ByteArray): ByteArray {
            val padded = ByteArray((data.size / 8 + 1) * 8)
            data.copyInto(padded)
            padded[data.size] = 0x80.toByte()
            return padded
        }

        private fun unpad(data: ByteArray): ByteArray = data.copyOf(data.indexOfLast { it == 0x80.toByte() })

        private fun des3(mode: Int, key: ByteArray, data: ByteArray): ByteArray =
            Cipher.getInstance("DESede/CBC/NoPadding").run {
                init(mode, SecretKeySpec(key + key.copyOf(8), "DESede"), IvParameterSpec(ByteArray(8)))
                doFinal(data)
            }

        /** ISO 9797-1 MAC algorithm 3 (retail MAC) with DES, over data already padded. */
        private fun mac(key: ByteArray, data: ByteArray): ByteArray {
            val ka = SecretKeySpec(key.copyOf(8), "DES")
            val kb = SecretKeySpec(key.copyOfRange(8, 16), "DES")
            val cbc = Cipher.getInstance("DES/CBC/NoPadding").apply { init(Cipher.ENCRYPT_MODE, ka, IvParameterSpec(ByteArray(8))) }
            val last = cbc.doFinal(data).copyOfRange(data.size - 8, data.size)
            val ecb = Cipher.getInstance("DES/ECB/NoPadding")
            ecb.init(Cipher.DECRYPT_MODE, kb)
            val h = ecb.doFinal(last)
            ecb.init(Cipher.ENCRYPT_MODE, ka)
            return ecb.doFinal(h)
        }
    }
}
