/*
 * When invoked, builds UserManagerChangeConsentsDone from the same onDone and response and passes
 * it to onMain, so delivery is deferred to that call.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.utils.onMain

internal class UserManagerChangeConsentsMain(private val onDone: (Response) -> Unit, private val response: Response) : () -> Unit {
    override fun invoke() {
        onMain(UserManagerChangeConsentsDone(onDone, response))
    }
}
