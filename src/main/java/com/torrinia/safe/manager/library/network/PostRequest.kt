package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

/**
 * POST whose params must be non-null, encoded by type in buildRequest.
 */
class PostRequest(urlBase: String = AppConfig.safeURL, url: String, params: Any, timeoutSeconds: Long = 15L)
    : DataRequest("POST", urlBase, url, params, timeoutSeconds)
