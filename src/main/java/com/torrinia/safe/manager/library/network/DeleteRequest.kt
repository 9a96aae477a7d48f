package com.torrinia.safe.manager.library.network

import com.torrinia.safe.AppConfig

/**
 * DELETE with null data, so buildRequest sends it with no body.
 */
class DeleteRequest(urlBase: String = AppConfig.safeURL, url: String, timeoutSeconds: Long = 15L)
    : DataRequest("DELETE", urlBase, url, null, timeoutSeconds)
