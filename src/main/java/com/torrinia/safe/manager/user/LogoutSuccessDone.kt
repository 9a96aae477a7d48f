/*
 * Adapts a response callback to a no-argument one that always delivers a Success Response when
 * invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus

private class LogoutSuccessDone(
    private val onDone: (Response) -> Unit
) : () -> Unit {

    override fun invoke() {
        onDone(Response(ResponseStatus.Success))
    }
}
