/*
 * Starts one manager upload per person, in list order, each linked to the updated intervention,
 * with PeopleUploadIgnore dropping responses; an empty list uploads nothing.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Intervention
import com.torrinia.safe.manager.objects.Person

internal class SendInterventionToPeople(private val manager: UserManager, private val interventionUpdated: Intervention) : (List<Person>) -> Unit {
    override fun invoke(people: List<Person>) {
        for (person in people) {
            manager.upload(person, interventionUpdated, PeopleUploadIgnore)
        }
    }
}
