/*
 * Delivers the captured response to onDone; UserManagerChangeConsentsMain builds this object and
 * hands it to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal class UserManagerChangeConsentsDone(private val onDone: (Response) -> Unit, private val response: Response) : () -> Unit {
    override fun invoke() {
        onDone(response)
    }
}
