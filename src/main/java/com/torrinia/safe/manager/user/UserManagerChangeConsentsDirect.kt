/*
 * Calls onDone with the captured response as soon as it is invoked, without going through onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal class UserManagerChangeConsentsDirect(private val onDone: (Response) -> Unit, private val response: Response) : () -> Unit {
    override fun invoke() {
        onDone(response)
    }
}
