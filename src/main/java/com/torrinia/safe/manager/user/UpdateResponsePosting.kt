/*
 * Invoking it only wraps onDone and the response in an UpdateResponseDelivery and gives that to
 * onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.utils.onMain

internal class UpdateResponsePosting(
    private val onDone: (Response) -> Unit,
    private val response: Response
) : Function0<Unit> {

    override fun invoke() {
        onMain(UpdateResponseDelivery(onDone, response))
    }
}
