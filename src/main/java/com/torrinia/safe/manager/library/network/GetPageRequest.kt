/*
 * A GET that carries a page number, 1 by default, which only incrementPage changes, one step per
 * call.
 */
package com.torrinia.safe.manager.library.network

open class GetPageRequest(
    urlBase: String,
    path: String,
    params: List<JSONParamType> = listOf(),
    timeout: Long = 15L,
    page: Int = 1
) : GetRequest(
    urlBase,
    path,
    params,
    timeout
) {
    var page: Int = page
        private set

    fun incrementPage() {
        page += 1
    }
}
