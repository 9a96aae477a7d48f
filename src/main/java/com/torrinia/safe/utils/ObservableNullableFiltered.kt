/*
 * Keeps observers grouped by a filter key and fetches values for a key through the supplied create
 * function, which reports its result through a callback. getAndAddObserver files an observer under
 * its key and fetches once for that observer alone. post fetches again for one key and sends that
 * one result to every observer filed there, and postUniversal does this for each key.
 * Observer.destroy calls removeObserver to take an observer back out.
 */
package com.torrinia.safe.utils

class ObservableNullableFiltered<F, T>(private val create: (F, (T) -> Unit) -> Unit): GenericObservable<T>() {
    private var observersFiltered = HashMap<F, ArrayList<Observer<T>>>()

    fun post(id: F) {
        // A key with no registered observers triggers no fetch, and one create call serves the
        // whole list.
        observersFiltered[id]?.let { list ->
            get(id) { data ->
                list.forEach { l -> l.notify(data) }
            }
        }
    }

    fun postUniversal() {
        observersFiltered.let {
            it.keys.forEach { key ->
                post(key)
            }
        }
    }

    fun get(id: F, onDone: (T) -> Unit) {
        create(id, onDone)
    }

    fun getAndAddObserver(id: F, observerFunction: (T) -> Unit): Observer<T> {
        val observer = Observer(observerFunction, this)
        if (observersFiltered.containsKey(id).not()) {
            observersFiltered[id] = arrayListOf(observer)
        } else {
            observersFiltered[id]?.add(observer)
        }
        get(id) { data ->
            observer.notify(data)
        }
        return observer
    }

    // Removes the first matching observer from every filter's list
    override fun removeObserver(observer: Observer<T>) {
        observersFiltered.all { entity ->
            val index = entity.value.indexOfFirst { it == observer }
            if (index != -1) {
                observersFiltered[entity.key]?.removeAt(index)
            }
            true
        }
    }
}
