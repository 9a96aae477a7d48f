/*
 * Forwards a single, possibly null person to onDone by way of a PersonTask handed to onMain.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Person
import com.torrinia.safe.utils.onMain

internal class PersonObserver(private val onDone: (Person?) -> Unit) : (Person?) -> Unit {
    override fun invoke(person: Person?) {
        onMain(PersonTask(onDone, person))
    }
}
