/*
 * Gives the response from an upload that failed or returned no person to every listener queued
 * under the person's id, then removes that entry.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Person

internal class PersonUploadFailureDrain(
    private val manager: UserManager,
    private val person: Person,
    private val response: Response
) : Function0<Unit> {

    override fun invoke() {
        manager.uploadPersonQueue.get(person.id)?.forEach { it(response) }
        manager.uploadPersonQueue.remove(person.id)
    }
}
