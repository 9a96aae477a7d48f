/*
 * Stateless singleton callback that discards the response of a photo upload.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response

internal object PhotoUploadIgnore : (Response) -> Unit {
    override fun invoke(response: Response) {
        // ignore response
    }
}
