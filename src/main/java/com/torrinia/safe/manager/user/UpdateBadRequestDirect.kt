/*
 * Calls onDone directly, without onMain, with a new FailBadRequest response each time it is
 * invoked.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus

internal class UpdateBadRequestDirect(
    private val onDone: (Response) -> Unit
) : Function0<Unit> {

    override fun invoke() {
        onDone(Response(ResponseStatus.FailBadRequest))
    }
}
