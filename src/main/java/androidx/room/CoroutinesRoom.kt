package androidx.room

import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.withContext

public class CoroutinesRoom {
    public companion object {
        @JvmStatic
        public suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R = when {
            // Inside an open transaction, the call runs on the current thread so it joins that
            // transaction instead of moving to another dispatcher.
            db.isOpen && db.inTransaction() -> callable.call()
            else -> {
                // An interceptor held by a TransactionElement in the context wins; otherwise the
                // flag picks the transaction or query dispatcher.
                val context = coroutineContext[TransactionElement]?.transactionDispatcher()
                ?: if (inTransaction) db.transactionDispatcher else db.queryDispatcher
                withContext(context) { callable.call() }
            }
        }
    }
}
