/*
 * Keeps observers in lists keyed by F, and create fetches the value for a given key. post(id)
 * fetches for that key and notifies its list, and postUniversal repeats this for every key ever
 * registered. Keys are never removed, so a key whose list has emptied still triggers a fetch on
 * post.
 */
package com.torrinia.safe.utils

class ObservableFiltered<F, T> (private val create: (F, (T) -> Unit) -> Unit): GenericObservable<T>(){

    private var observersFiltered: HashMap<F,ArrayList<Observer<T>>> = HashMap<F,ArrayList<Observer<T>>>()

    fun post(id: F){
        observersFiltered[id]?.let { observers ->
            get(id) { value ->
                // A copy is walked, so an observer that destroys itself here doesn't break the walk.
                observers.toList().forEach { observer ->
                    observer.notify(value)
                }
            }
        }
    }

    fun postUniversal(){
        observersFiltered.keys.forEach {
            post(it)
        }
    }

    fun get(id: F, onDone: (T) -> Unit){
        create(id,onDone)
    }

    fun getAndAddObserver(id: F, observerFunction: (T) -> Unit): Observer<T> {
        val newObserver = Observer(observerFunction, this)
        // The first observer for a key creates that key's list; later ones are appended.
        if(!observersFiltered.containsKey(id)) {
            observersFiltered[id] = arrayListOf(newObserver)
        }else{
            observersFiltered[id]?.add(newObserver)
        }
        get(id) {value ->
            newObserver.notify(value)
        }
        return newObserver
    }

    override fun removeObserver(observer: Observer<T>){
        // The observer is removed from every key's list it appears in, one occurrence per list;
        // emptied lists stay in the map.
        observersFiltered.entries.forEach { entry ->
            entry.value.indexOf(observer).let { observerPos ->
                if(observerPos != -1) {
                    observersFiltered[entry.key]?.removeAt(observerPos)
                }
            }
        }
    }
}
