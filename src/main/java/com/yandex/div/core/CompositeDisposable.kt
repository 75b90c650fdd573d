/*
 * Gathers disposables so that one close() call closes each of them; after that, addDisposable
 * fails with IllegalArgumentException.
 */
package com.yandex.div.core

public class CompositeDisposable : Disposable {

    private val disposables = mutableListOf<Disposable>()

    private var closed = false

    public fun addDisposable(disposable: Disposable) {
        require(!closed) {
            "close() method was called"
        }
        // EMPTY is skipped, so close() never reaches it.
        if (disposable !== Disposable.EMPTY) {
            disposables.add(disposable)
        }
    }

    override fun close() {
        disposables.forEach {
            it.close()
        }
        disposables.clear()
        closed = true
    }
}
