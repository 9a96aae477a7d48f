/*
 * Passes the person list held since construction to onDone when the task runs.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Person

internal class PeopleTask(private val onDone: (List<Person>) -> Unit, private val people: List<Person>) : () -> Unit {
    override fun invoke() {
        onDone.invoke(people)
    }
}
