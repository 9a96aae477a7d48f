/*
 * Calls the stored no-argument onDone when invoked; UserManagerDeleteFiles hands it to onMain
 * after deleting.
 */
package com.torrinia.safe.manager.user

internal class UserManagerDeleteDone(private val onDone: () -> Unit) : () -> Unit {
    override fun invoke() {
        onDone()
    }
}
