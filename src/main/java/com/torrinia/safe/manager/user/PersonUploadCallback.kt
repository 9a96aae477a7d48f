/*
 * Receives the server's answer to a person upload. On success it saves the returned person and,
 * only after that save, drains the listeners through onMain; otherwise it drains them at once
 * through onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.utils.onMain

internal class PersonUploadCallback(
    private val manager: UserManager,
    private val intervention: Intervention,
    private val person: Person,
): Function2<Response, Person?, Unit> {

    override fun invoke(
        response: Response,
        uploadedPerson: Person?
    ) {
        // A success response with a null uploadedPerson takes the else branch, so listeners get
        // that success response without any database save.
        if (response.isSuccess && uploadedPerson != null) {
            manager.database.update(
                person = uploadedPerson,
                interventionId = intervention.id,
                onUpdated = PersonUploadDrainPosting(
                    manager = manager,
                    person = person,
                    response = response
                )
            )
        } else {
            onMain(
                PersonUploadFailureDrain(
                    manager = manager,
                    person = person,
                    response = response
                )
            )
        }
    }
}
