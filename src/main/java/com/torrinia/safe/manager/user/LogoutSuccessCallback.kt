/*
 * Each invocation builds a fresh Response with Success status and passes it to the wrapped
 * response callback.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus

private class LogoutSuccessCallback(
    private val onDone: (Response) -> Unit
) : () -> Unit {

    override fun invoke() {
        onDone(Response(ResponseStatus.Success))
    }
}
