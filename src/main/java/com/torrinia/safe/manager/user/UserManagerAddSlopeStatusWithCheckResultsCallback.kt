/*
 * Receives a response and an optional slope status and hands
 * UserManagerAddSlopeStatusWithCheckResultsDone holding both to onMain, which defers the call to
 * onDone with that unchanged pair.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.SlopeOpeningStatus
import com.torrinia.safe.utils.onMain

internal class UserManagerAddSlopeStatusWithCheckResultsCallback(
    private val onDone: (Response, SlopeOpeningStatus?) -> Unit
) : (Response, SlopeOpeningStatus?) -> Unit {
    override fun invoke(response: Response, slopes: SlopeOpeningStatus?) {
        onMain(UserManagerAddSlopeStatusWithCheckResultsDone(onDone, response, slopes))
    }
}
