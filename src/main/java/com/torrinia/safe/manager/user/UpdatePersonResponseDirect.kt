/*
 * Calls onDone with the stored response straight away, in the invoking context, with no onMain
 * step.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal class UpdatePersonResponseDirect(
    private val onDone: (Response) -> Unit,
    private val response: Response
) : Function0<Unit> {

    override fun invoke() {
        onDone(response)
    }
}
