/*
 * Delivers one upload response to every callback queued in the manager under the intervention's
 * ID, in list order, then deletes that queue entry.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Intervention

internal class InterventionUploadDone(private val manager: UserManager, private val intervention: Intervention, private val response: Response) : () -> Unit {
    override fun invoke() {
        for (doOnComplete in manager.uploadQueue.get(intervention.id).orEmpty()) {
            doOnComplete(response)
        }

        manager.uploadQueue.remove(intervention.id)
    }
}
