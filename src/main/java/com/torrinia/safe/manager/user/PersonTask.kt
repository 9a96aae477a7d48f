/*
 * Calls onDone with the stored person; a null person is delivered as null, unchanged.
 */
package com.torrinia.safe.manager.user

import com.torrinia.safe.manager.objects.Person

internal class PersonTask(private val onDone: (Person?) -> Unit, private val person: Person?) : () -> Unit {
    override fun invoke() {
        onDone.invoke(person)
    }
}
