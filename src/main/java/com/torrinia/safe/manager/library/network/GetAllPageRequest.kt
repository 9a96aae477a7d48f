/*
 * Walks a paged GET starting at page 1 and gathers pages into oldObjects. nextPageRequest appends
 * the current page, moves page up by one and returns the same instance to send again. oldObjects
 * is never cleared here.
 */
package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

class GetAllPageRequest<Model>(
    urlBase: String = AppConfig.safeURL,
    url: String,
    params: List<JSONParamType> = listOf(),
    timeoutSeconds: Long = 15L
) : GetPageRequest(urlBase, url, params, timeoutSeconds, 1) {

    var oldObjects: MutableList<Model> = mutableListOf()

    fun nextPageRequest(currentPage: List<Model>): GetAllPageRequest<Model> {
        oldObjects.addAll(currentPage)
        super.incrementPage()
        return this
    }
}
