/*
 * Serves as the database update's onUpdated callback: when invoked it calls no listeners itself
 * but hands a PersonUploadDrain to onMain, which runs the drain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.network.Response
import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.utils.onMain

internal class PersonUploadDrainPosting(
    private val manager: UserManager,
    private val person: Person,
    private val response: Response
): Function0<Unit> {

    override fun invoke() {
        onMain(
            PersonUploadDrain(
                manager = manager,
                person = person,
                response = response
            )
        )
    }
}
