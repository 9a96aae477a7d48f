/*
 * Exposes the manager's checkToken as a function value, passing the invalidate flag and token
 * callback through unchanged.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Token

internal class TokenRequester(val manager: UserManager): (Boolean, (Token?) -> Unit) -> Unit {
    override fun invoke(invalidate: Boolean, callback: (Token?) -> Unit) {
        manager.checkToken(invalidate, callback)
    }
}
