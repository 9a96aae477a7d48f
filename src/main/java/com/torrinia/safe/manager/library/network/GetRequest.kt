package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

/**
 * A GET whose params start as a copy of the given list and grow through addParam. buildRequest
 * adds each pair as a query parameter, in list order.
 */
open class GetRequest(urlBase: String = AppConfig.safeURL, url: String, params: List<JSONParamType> = listOf(), timeoutSeconds: Long = 15L)
    : BaseRequest("GET", urlBase, url, timeoutSeconds) {

    val params: MutableList<JSONParamType> = params.toMutableList()

    fun addParam(param: JSONParamType) {
        params.add(param)
    }
}
