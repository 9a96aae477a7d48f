/*
 * Calls every listener queued under the person's id with the given response, then removes that
 * id's entry so they are not called twice.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Person

internal class PersonUploadDrain(
    private val manager: UserManager,
    private val person: Person,
    private val response: Response
): Function0<Unit> {

    override fun invoke() {
        manager.uploadPersonQueue.get(person.id)?.forEach { it(response) }
        manager.uploadPersonQueue.remove(person.id)
    }
}
