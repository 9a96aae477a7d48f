package com.torrinia.safe.manager.library.network

import java.io.IOException
import okhttp3.Call
import okhttp3.Callback

/**
 * Sends a request on OkHttp's threads and hands its Response and the body built by
 * buildResponseData to onDone there. A failed call gives a FailNetwork response and no data.
 */
object Network {
    fun <T> perform(request: BaseRequest, buildResponseData: (ByteArray) -> T?, onDone: (Response, T?) -> Unit) {
        request.buildRequest().enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                onDone(Response(e), null)
            }

            override fun onResponse(call: Call, response: okhttp3.Response) {
                // use closes the body even when reading it throws; bytes is null for a reply with
                // no body.
                val bytes = response.use { it.body?.bytes() }
                val result = Response(response, bytes)
                // The body is built only for a success that has bytes; otherwise onDone gets the
                // status and null data.
                onDone(result, if (result.isSuccess && bytes != null) buildResponseData(bytes) else null)
            }
        })
    }
}
