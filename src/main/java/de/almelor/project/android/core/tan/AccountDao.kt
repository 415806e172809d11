/*
 * Room DAO for the account table; every method suspends, so callers run it from a coroutine. The
 * search combines a substring match on the original name with an issuer LIKE pattern, and an
 * account with a null original name or issuer never matches it.
 */
package de.almelor.project.android.core.tan

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

/** The one-time password accounts; AccountDao_Impl runs each call on Room's dispatchers. */
@Dao
interface AccountDao {
    /**
     * Accounts whose uid already exists are skipped without error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAll(vararg accounts: SO_Account)

    @Delete
    suspend fun delete(account: SO_Account)

    @Query("SELECT * FROM account")
    suspend fun getAll(): List<SO_Account>

    @Update
    suspend fun update(account: SO_Account)

    @Query("UPDATE account SET counter = :counter WHERE uid = :accountId")
    suspend fun updateCounter(accountId: Int, counter: Int)

    /** Accounts whose name contains search and whose issuer matches the LIKE pattern issuer. */
    @Query("SELECT * FROM account WHERE original_name LIKE '%' || :search || '%' AND issuer LIKE :issuer")
    suspend fun searchAccounts(search: String, issuer: String): List<SO_Account>
}
