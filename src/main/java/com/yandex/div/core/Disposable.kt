package com.yandex.div.core

/**
 * Something that holds a resource until close() releases it. EMPTY holds nothing.
 */
public fun interface Disposable {

    /**
     * A fun interface, so a lambda is a Disposable, as the example's addDisposable calls use.
     */
    public fun close()

    public companion object {
        // JvmField makes EMPTY a plain static field for Java callers; closing it any number of
        // times does nothing.
        @JvmField
        public val EMPTY: Disposable = Disposable { }
    }
}
