/*
 * Gives a request a body source; buildRequest picks the encoding from the type of data.
 */
package com.torrinia.safe.manager.library.network

open class DataRequest(
    method: String,
    urlBase: String,
    path: String,
    val data: Any?,
    timeout: Long
) : BaseRequest(method, urlBase, path, timeout)
