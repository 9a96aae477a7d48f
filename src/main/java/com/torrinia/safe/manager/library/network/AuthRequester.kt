/*
 * Sends a request with a token from the checkToken callback and retries once with a refreshed
 * token on HTTP 401. The request is authorized with the first token and run through
 * Network.perform. On a 401, and only when the requester was not built from a fixed token,
 * checkToken(true) supplies a new token and the same request object is authorized again and
 * resent.
 */
package com.torrinia.safe.manager.library.network

import com.torrinia.safe.manager.objects.Token

open class AuthRequester : Requester {
    /**
     * The Boolean is false for the first attempt and true only after a 401 response.
     */
    private var checkToken : (Boolean, ((Token) -> Unit)) -> Unit
    private val fixed: Boolean
    constructor(checkToken: (Boolean, ((Token) -> Unit)) -> Unit) {
        this.checkToken = checkToken
        fixed = false
    }
    constructor(fixedToken: Token) {
        // A fixed token ignores the flag and always hands back the same token.
        checkToken = { _, block -> block(fixedToken)}
        fixed = true
    }

    override fun<T> perform(request: BaseRequest, buildResponseData: (ByteArray) -> T?, onDone: (response: Response, data: T?) -> Unit) {
        checkToken(false) { token ->
            Network.perform(request.makeAuthorized(token), buildResponseData) { response, data ->
                if (response.code == 401 && !fixed) {
                    // The retry's response goes straight to onDone, so a second 401 reaches the
                    // caller.
                    checkToken(true) { refreshedToken ->
                        Network.perform(request.makeAuthorized(refreshedToken), buildResponseData, onDone)
                    }
                } else onDone(response, data)
            }
        }
    }
}
