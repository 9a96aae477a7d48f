/*
 * Reports a bad request by calling onDone with a new FailBadRequest response, in whatever context
 * invokes it.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus

internal class UpdatePersonBadRequestDirect(
    private val onDone: (Response) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onDone(Response(ResponseStatus.FailBadRequest))
    }
}
