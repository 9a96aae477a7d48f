package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

/**
 * data defaults to null, which sends PUT without a body.
 */
class PutRequest(urlBase: String = AppConfig.safeURL, path: String, data: Any? = null, timeout: Long = 15L)
    : DataRequest("PUT", urlBase, path, data, timeout)
