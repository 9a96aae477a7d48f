/*
 * A response callback that ignores the response it receives and does nothing.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

private object LogoutObserver : (Response) -> Unit {

    override fun invoke(it: Response) {}
}
