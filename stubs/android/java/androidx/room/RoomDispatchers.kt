// Stand-in for room-ktx (not served here): the dispatchers that CoroutinesRoom.execute runs on,
// taken from the database's own query and transaction executors.
package androidx.room

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher

/**
 * Wraps the executor anew on every read, unlike room-ktx, which caches one dispatcher per
 * database.
 */
internal val RoomDatabase.queryDispatcher: CoroutineDispatcher
    get() = queryExecutor.asCoroutineDispatcher()

internal val RoomDatabase.transactionDispatcher: CoroutineDispatcher
    get() = transactionExecutor.asCoroutineDispatcher()
