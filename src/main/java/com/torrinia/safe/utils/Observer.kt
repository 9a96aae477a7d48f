/*
 * Wraps a callback so it can be registered with a GenericObservable and later removed through
 * destroy.
 */
package com.torrinia.safe.utils

import java.util.UUID

class Observer<T>(
    create: (T) -> Unit,
    private val observable: GenericObservable<T>
) {
    private val callback = create
    private val uuid = UUID.randomUUID()
    private var isDestroy = false

    fun notify(data: T) {
        callback(data)
    }

    fun destroy() {
        isDestroy = true
        observable.removeObserver(this)
    }

    /**
     * Equality rests only on the random UUID, so two observers built from the same callback stay
     * distinct and list lookups match just this instance.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Observer<*>

        if (uuid != other.uuid) return false
        return true
    }

    override fun hashCode(): Int {
        var result = uuid?.hashCode() ?: 0
        result = 31 * result + callback.hashCode()
        result = 31 * result + observable.hashCode()
        return result
    }


}
