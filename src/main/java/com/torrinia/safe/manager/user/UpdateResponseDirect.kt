/*
 * Calls onDone with the stored response at once, in the invoking context, skipping onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal class UpdateResponseDirect(
    private val onDone: (Response) -> Unit,
    private val response: Response
) : Function0<Unit> {

    override fun invoke() {
        onDone(response)
    }
}
