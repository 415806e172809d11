package androidx.room

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine context element keyed by its companion a, so coroutineContext[s] finds it.
 */
internal class s : CoroutineContext.Element {
    companion object a : CoroutineContext.Key<s>

    private var f: ContinuationInterceptor? = null

    fun d(): ContinuationInterceptor? = f

    override val key: CoroutineContext.Key<s>
        get() = a
}
