/*
 * Keeps a response and a possibly null slope status, and on invoke gives both unchanged to onDone,
 * as scheduled by the matching callback.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.SlopeOpeningStatus

internal class UserManagerAddSlopeStatusWithCheckResultsDone(
    private val onDone: (Response, SlopeOpeningStatus?) -> Unit,
    private val response: Response,
    private val slopes: SlopeOpeningStatus?
) : () -> Unit {
    override fun invoke() {
        onDone(response, slopes)
    }
}
