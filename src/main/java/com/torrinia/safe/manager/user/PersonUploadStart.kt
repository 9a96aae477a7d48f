/*
 * Sends a person to the server under the server id of the person's intervention, and
 * PersonUploadCallback handles the reply. If the intervention has no server id, no request is made
 * and queued listeners get FailBadRequest through onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.utils.onMain

/**
 * Starts the upload of a person.
 */
internal class PersonUploadStart(
    private val intervention: Intervention,
    private val manager: UserManager,
    private val person: Person
): Function0<Unit> {

    override fun invoke() {
        // The request needs that server id, so a null id ends the attempt here.
        if (intervention.idOnServer != null) {
            manager.requester.uploadPerson(
                intervention.idOnServer!!,
                person,
                PersonUploadCallback(
                    manager = manager,
                    intervention = intervention,
                    person = person
                )
            )
        } else {
            onMain(
                PersonUploadBadRequestDrain(
                    manager = manager,
                    person = person
                )
            )
        }
    }
}
