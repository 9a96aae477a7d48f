package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

/**
 * data is required, though an unsupported type still yields no body.
 */
class PostRequest(urlBase: String = AppConfig.safeURL, path: String, data: Any, timeout: Long = 15L)
    : DataRequest("POST", urlBase, path, data, timeout)
