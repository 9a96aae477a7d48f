/*
 * PUT whose body is params, encoded by buildRequest according to its runtime type.
 */
package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

class PutRequest(urlBase: String = AppConfig.safeURL, url: String, params: Any? = null, timeoutSeconds: Long = 15L)
    : DataRequest("PUT", urlBase, url, params, timeoutSeconds)
