/*
 * Wraps each received person list in a PeopleTask and hands it to onMain for delivery to onDone.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.utils.onMain

internal class PeopleObserver(private val onDone: (List<Person>) -> Unit) : (List<Person>) -> Unit {
    override fun invoke(people: List<Person>) {
        onMain(PeopleTask(onDone, people))
    }
}
