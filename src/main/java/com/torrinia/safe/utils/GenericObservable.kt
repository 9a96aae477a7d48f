/*
 * Base type for the observable classes; removeObserver does nothing here and is overridden by
 * them.
 */
package com.torrinia.safe.utils

open class GenericObservable<T>{

    open fun removeObserver(observer: Observer<T>) {}

}
