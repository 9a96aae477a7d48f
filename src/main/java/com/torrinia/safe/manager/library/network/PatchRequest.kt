package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

/**
 * PATCH whose body is params, encoded by buildRequest according to its runtime type.
 */
class PatchRequest(urlBase: String = AppConfig.safeURL, url: String, params: Any? = null, timeoutSeconds: Long = 15L)
    : DataRequest("PATCH", urlBase, url, params, timeoutSeconds)
