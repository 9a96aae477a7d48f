/*
 * Runs after a person insert: it stores LAST_ID_INSERTED as the person's id, posts the person
 * under that id, posts the interventionId to the people, count, unsynced and involved-info
 * holders, then passes the person to onAdded.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.library.database.DBData
import com.torrinia.safe.manager.objects.Person

internal class AddPersonResult(private val person: Person,
                      private val database: UserDatabase,
                      private val interventionId: Int,
                      private val onAdded: (Person) -> Unit)
    : Function1<DBData, Unit> {
    override fun invoke(info: DBData) {
        person.id = info.get("LAST_ID_INSERTED") as Int
        database.people.post(interventionId)
        database.person.post(person.id)
        database.peopleCount.post(interventionId)
        database.unsyncPeople.post(interventionId)
        database.unsyncPeopleCount.post(interventionId)
        database.interventionInvolvedInfo.post(interventionId)
        onAdded(person)
    }
}
