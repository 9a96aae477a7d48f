/*
 * Uploads each person in a list against one intervention through the manager, one call per person,
 * ignoring every response through IgnorePersonUpload.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person

internal class PeopleUploader(val manager: UserManager, val intervention: Intervention): (List<Person>) -> Unit {

    override fun invoke(people: List<Person>) {
        for (person in people) {
            manager.upload(person, intervention, IgnorePersonUpload)
        }
    }
}
