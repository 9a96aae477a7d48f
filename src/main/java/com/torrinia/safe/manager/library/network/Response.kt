/*
 * Turns the outcome of a network call into a status, an optional HTTP code and a list of typed
 * error messages. It is built from a status alone, from an IOException, or from an OkHttp response
 * plus its body bytes; for a non-2xx response, getError parses the body into errors. Callers test
 * the result with isSuccess, with isStatus, or with == against a ResponseStatus.
 */
package com.torrinia.safe.manager.library.network

import android.util.Log
import java.io.IOException
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class Response {
    var status: ResponseStatus = ResponseStatus.Success
    val code: Int?
    private val errorList: List<CNError>?

    constructor(status: ResponseStatus) {
        this.status = status
        this.code = null
        this.errorList = null
    }

    constructor(exception: IOException) {
        status = ResponseStatus.FailNetwork
        code = null
        // The error is reported under the type ERROR, with the whole stack trace as its text.
        errorList = mutableListOf(CNError("ERROR", exception.stackTraceToString()))
    }

    constructor(response: okhttp3.Response, data: ByteArray?) {
        // The range is inclusive, so a 204 gives Success with code 204 and no errors; the body is
        // not read.
        if (response.code in 200..299) {
            status = ResponseStatus.Success
            code = response.code
            errorList = null
        } else {
            // A null body makes data!! throw, and the catch turns it into an empty string.
            // getError then yields one response_error with an empty message.
            val dataString = try {
                String(data!!)
            } catch (exception: Exception) {
                ""
            }


            code = response.code
            errorList = getError(dataString)
            // Only codes 500 to 599 count as server errors; any other non-2xx code, such as 404 or
            // 302, becomes FailBadRequest.
            status = if (response.code in 500..599) {
                ResponseStatus.FailServerError
            } else {
                ResponseStatus.FailBadRequest
            }
            Log.d("", "\n\nServer Error\n${response.code}\n$dataString\n${response.request.method}\n${response.message}\n\n")
        }
    }

    /**
     * Reads a JSON object body key by key. A string value gives one error, an array gives one
     * error per string element, and other kinds of value give none. For
     * {"email":["taken","invalid"]} the result is (email, taken) and (email, invalid). A body that
     * is not a JSON object gives a single response_error holding the raw text.
     */
    private fun getError(responseString: String?): List<CNError> {
        val jsonObject = responseString?.let { try { JSONObject(it) } catch (e: Exception) { null } }
        return if (jsonObject != null) {
            val errorList = mutableListOf<CNError>()

            val keys = jsonObject.keys()
            while (keys.hasNext()) {
                val cKey = keys.next()

                val stringError = jsonObject.opt(cKey) as? String
                if (stringError != null) {
                    errorList.add(CNError(cKey, stringError))
                } else {
                    val jsonArray = jsonObject.optJSONArray(cKey)
                    val errorArray = jsonArray?.let {
                        val newErrorArray = mutableListOf<String>()
                        try {
                            for (index in 0 until jsonArray.length()) {
                                val jsonArrayError = jsonArray.opt(index)
                                if (jsonArrayError != null && jsonArrayError is String) {
                                    newErrorArray.add(jsonArrayError)
                                }
                            }
                        } catch (e: JSONException) {

                        }
                        newErrorArray
                    } ?: listOf()

                    errorArray.forEach {
                        errorList.add(CNError(cKey, it))
                    }
                }
            }
            errorList
        } else {
            return listOf(CNError("response_error", responseString ?: ""))
        }
    }

    data class CNError(val type: String, val error: String)

    fun isStatus(statusCheck: ResponseStatus): Boolean = status == statusCheck

    /**
     * Lets response == ResponseStatus.Success test the status directly; any other argument falls
     * back to identity comparison.
     */
    override fun equals(other: Any?): Boolean {
        val otherResponseStatus = other as? ResponseStatus
        return if (otherResponseStatus != null) {
            status == otherResponseStatus
        } else {
            super.equals(other)
        }
    }

    val isSuccess: Boolean
        get() {
            return isStatus(ResponseStatus.Success)
        }

    override fun hashCode(): Int {
        var result = status.hashCode()
        result = 31 * result + (code ?: 0)
        result = 31 * result + (errorList?.hashCode() ?: 0)
        return result
    }
}
