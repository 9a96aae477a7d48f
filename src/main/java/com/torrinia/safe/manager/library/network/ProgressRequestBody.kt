/*
 * Wraps a RequestBody and reports upload progress as a percentage while OkHttp writes it. writeTo
 * sends the wrapped body through a CountingSink. That sink keeps a running total of bytes written
 * and calls onUpdate with total times 100 divided by contentLength. The content type and length
 * come straight from the wrapped body.
 */
package com.torrinia.safe.manager.library.network

import java.io.IOException
import okhttp3.MediaType
import okhttp3.RequestBody
import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.Sink
import okio.buffer

class ProgressRequestBody(private val requestBody: RequestBody, private val onUpdate: (Int) -> Unit) : RequestBody() {

    private inner class CountingSink(delegate: Sink) : ForwardingSink(delegate) {

        private var bytesWritten: Long = 0
        override fun write(source: Buffer, byteCount: Long) {
            super.write(source, byteCount)
            bytesWritten += byteCount
            // For example, 2500 of 10000 bytes gives 25. A length of -1 gives negative values, and
            // a length of 0 gives Int.MAX_VALUE, because 100F divided by zero is infinity before
            // toInt.
            onUpdate(((100F * bytesWritten) / contentLength()).toInt())
        }

    }

    private var mCountingSink: CountingSink? = null

    override fun contentType(): MediaType? {
        return requestBody.contentType()
    }

    override fun contentLength(): Long {
        try {
            return requestBody.contentLength()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // A length of -1 means the length is unknown, whether the wrapped body reported it or
        // threw.
        return -1
    }

    @Throws(IOException::class)
    override fun writeTo(sink: BufferedSink) {
        // A new CountingSink is made on each writeTo, so a repeated write starts counting again
        // from zero.
        mCountingSink = CountingSink(sink)
        val bufferedSink = mCountingSink?.buffer()
        bufferedSink?.apply {
            requestBody.writeTo(this)
            // The flush pushes buffered bytes through the counting sink to the real sink before
            // writeTo returns.
            flush()
        }
    }

}
