/*
 * Holds the method, full URL, timeout and optional credentials of an HTTP request, and turns them
 * into an OkHttp Call on demand. Subclasses supply the parts that vary: GetRequest adds query
 * parameters, and DataRequest adds a body whose media type is chosen by the runtime type of its
 * data. makeAuthorized sets credentials on the same instance and must come before buildRequest.
 * Each buildRequest call builds a new OkHttpClient with the one timeout applied to call, write,
 * read and connect.
 */
package com.torrinia.safe.manager.library.network

import com.torrinia.safe.manager.objects.Token
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

open class BaseRequest(private val method: String, urlBase: String, path: String, private val timeout: Long) {
    /**
     * The base and the path are joined with no separator, so any slash between them must come from
     * one of the two strings.
     */
    private val url = urlBase + path
    private var token: Token? = null
    /**
     * If both the token and the key are set, addHeader appends, so two Authorization headers are
     * sent, Bearer first.
     */
    private var tokenKey: String? = null

    fun buildRequest(): Call {
        val client = OkHttpClient.Builder().apply {
            callTimeout(timeout, TimeUnit.SECONDS)
            writeTimeout(timeout, TimeUnit.SECONDS)
            readTimeout(timeout, TimeUnit.SECONDS)
            connectTimeout(timeout, TimeUnit.SECONDS)
        }

        val request = Request.Builder().apply {
            // The !! throws NullPointerException when the joined URL cannot be parsed as an HTTP
            // or HTTPS URL.
            val httpBuilder = this@BaseRequest.url.toHttpUrlOrNull()!!.newBuilder()

            if (this@BaseRequest is GetRequest)
                // Each pair is a name and a value, added in list order; addQueryParameter encodes
                // both, and duplicate names are repeated.
                this@BaseRequest.params.takeIf { it.isNotEmpty() }?.forEach {
                    httpBuilder.addQueryParameter(it.first, it.second)
                }

            url(httpBuilder.build())

            token?.also { addHeader("Authorization", "Bearer ${it.token}") }
            tokenKey?.also { addHeader("Authorization", "Token $it") }
            // This is a BCP 47 tag from the device default locale, for example en-US.
            val localeString = Locale.getDefault().toLanguageTag()
            addHeader("Accept-Language", localeString)

            // Non-data requests never call method(), so the builder keeps its GET default; a
            // DataRequest with null data (a delete) is sent with its method and no body.
            if (this@BaseRequest is DataRequest) {
                // Data of any other type matches no branch, so method() is never called and the
                // request goes out as a GET without a body.
                when (val data = this@BaseRequest.data) {
                    is JSONObject -> method(
                        this@BaseRequest.method,
                        data.toString().toRequestBody("application/json; charset=utf-8".toMediaType())
                    )
                    is ByteArray -> method(
                        this@BaseRequest.method,
                        data.toRequestBody("application/octet-stream".toMediaType())
                    )
                    is String -> method(
                        this@BaseRequest.method,
                        data.toByteArray().toRequestBody("application/x-www-form-urlencoded".toMediaType())
                    )
                    is MultiPartData -> {
                        // createTempFile needs a prefix of at least three characters, so a shorter
                        // data.name throws IllegalArgumentException.
                        val tempFile = File.createTempFile(data.name, ".jpg")
                        try {
                            val stream = FileOutputStream(tempFile)
                            stream.write(data.data)
                            stream.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // The file goes in a part named "file", using the file name and media type
                        // from MultiPartData; the parameters follow as plain fields.
                        val requestBody = MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart(
                                "file",
                                data.fileName,
                                tempFile.asRequestBody(data.fileType.toMediaType())
                            )
                        for (param in data.parameters)
                            requestBody.addFormDataPart(param.first, param.second)

                        method(this@BaseRequest.method, requestBody.build())
                    }
                    // OkHttp rejects a null body for POST, PUT and PATCH, so this branch only
                    // suits methods that allow no body, such as DELETE.
                    null -> method(this@BaseRequest.method, null)
                    else -> {}
                }
            }
        }
        val httpClient = client.build()
        val builtRequest = request.build()
        // The progress wrapper is created, but the call keeps the original body
        builtRequest.body?.let { ProgressRequestBody(it) { } }
        return httpClient.newCall(builtRequest)
    }

    /**
     * Stores the bearer token on this instance and returns the same object; a later call replaces
     * the token, and AuthRequester relies on this when it retries.
     */
    fun makeAuthorized(token: Token): BaseRequest {
        this.token = token
        return this
    }

    /**
     * Sent with the "Token" scheme instead of "Bearer".
     */
    fun makeAuthorized(tokenKey: String): BaseRequest {
        this.tokenKey = tokenKey
        return this
    }
}
