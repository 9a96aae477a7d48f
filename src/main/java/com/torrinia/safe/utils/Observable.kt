/*
 * Observable whose create function fetches the current value and passes it to a callback. Adding
 * an observer registers it and delivers the value to that observer alone; post fetches once and
 * delivers to all registered observers.
 */
package com.torrinia.safe.utils

class Observable<T> (val create: (((T) -> Unit) -> Unit)): GenericObservable<T>(){

    private var observers: ArrayList<Observer<T>> = ArrayList<Observer<T>>()

    fun post(){
        // With no observers, no fetch is made.
        if(observers.isNotEmpty())
            get {value ->
                // A copy is walked, so an observer that destroys itself here doesn't break the walk.
                observers.toList().forEach { observer ->
                    observer.notify(value)
                }
            }
    }

    fun get(onDone: (T) -> Unit){
        create(onDone)
    }

    fun getAndAddObserver(observerFunction: (T) -> Unit): Observer<T> {
        val newObserver = Observer(observerFunction, this)
        observers.add(newObserver)
        // Only the new observer receives this first value; existing observers are not notified.
        get {value ->
            newObserver.notify(value)
        }
        return newObserver
    }

    override fun removeObserver(observer: Observer<T>){
        // Only the first entry equal to the observer is removed; an unknown observer is ignored.
        this.observers.indexOf(observer).let { observerPos ->
            if(observerPos != -1) {
                observers.removeAt(observerPos)
            }
        }
    }
}
