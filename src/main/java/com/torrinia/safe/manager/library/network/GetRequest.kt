package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

open class GetRequest(urlBase: String = AppConfig.safeURL, path: String, params: List<JSONParamType> = listOf(), timeout: Long = 15L)
    : BaseRequest("GET", urlBase, path, timeout) {

    /**
     * Copied into a mutable list, so addParam does not touch the caller's list.
     */
    val params: MutableList<JSONParamType> = params.toMutableList()

    fun addParam(param: JSONParamType) {
        params.add(param)
    }
}
