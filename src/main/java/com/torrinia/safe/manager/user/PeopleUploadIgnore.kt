/*
 * Stateless singleton callback that discards a person upload's response.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal object PeopleUploadIgnore : (Response) -> Unit {
    override fun invoke(response: Response) {
        // ignore response
    }
}
