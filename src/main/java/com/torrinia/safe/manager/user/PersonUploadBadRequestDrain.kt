/*
 * Fails every listener queued under the person's id with a FailBadRequest response, then clears
 * that entry.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.library.network.ResponseStatus
import com.torrinia.safe.manager.objects.Person

internal class PersonUploadBadRequestDrain(
    private val manager: UserManager,
    private val person: Person
) : Function0<Unit> {

    override fun invoke() {
        // Each listener gets its own new Response rather than a shared one.
        manager.uploadPersonQueue.get(person.id)
            ?.forEach { it(Response(ResponseStatus.FailBadRequest)) }
        manager.uploadPersonQueue.remove(person.id)
    }
}
