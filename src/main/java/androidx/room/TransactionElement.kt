/*
 * Carries an optional continuation interceptor inside a coroutine context; code holding the
 * context reads it through transactionDispatcher(), which gives null while none is held.
 */
package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element keyed by its companion Key, so coroutineContext[TransactionElement]
 * finds it.
 */
internal class TransactionElement : CoroutineContext.Element {
    companion object Key : CoroutineContext.Key<TransactionElement>

    private var transactionDispatcher: ContinuationInterceptor? = null

    fun transactionDispatcher(): ContinuationInterceptor? = transactionDispatcher

    /**
     * Returning Key is what lets the context's get and minusKey match this element.
     */
    override val key: CoroutineContext.Key<TransactionElement>
        get() = Key
}
