/*
 * Runs the account DAO against a real Room database built in the Robolectric application and
 * closed after each test, so every test sees only the rows it inserted.
 */
package de.almelor.project.android.core.tan

import androidx.room.Room
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The one-time password accounts in their Room store. */
@RunWith(RobolectricTestRunner::class)
class AccountStoreTest {
    private val database = Room.databaseBuilder(RuntimeEnvironment.getApplication(), SO_AccountDatabase::class.java, "accounts").build()
    private val dao = database.accountDao()

    @After
    fun tearDown() = database.close()

    /**
     * Tests pass uid 0 so that Room assigns the next id, which is why two inserts get uids 1 and
     * 2.
     */
    private fun account(uid: Int, name: String, issuer: String?) =
        SO_Account(uid, "$name@example.org", name, "GEZDGNBVGY3TQOJQ", 0, 1, 2, issuer, 6, 30, "SHA1", "$issuer:$name")

    @Test
    fun storeKeepsFindsUpdatesAndDeletesAccounts() = runBlocking {
        dao.insertAll(account(0, "anna", "Mail"), account(0, "ben", "Bank"))
        val stored = dao.getAll()
        assertEquals(listOf(1, 2), stored.map { it.uid })

        // copy keeps uid 1, so update rewrites that row; updateCounter then sets the counter of
        // uid 2 to 5.
        dao.update(stored[0].copy(name = "anna.b"))
        dao.updateCounter(2, 5)
        assertEquals("anna.b", dao.getAll()[0].name)
        assertEquals(5, dao.getAll()[1].counter)

        dao.delete(stored[0])
        assertEquals(listOf(2), dao.getAll().map { it.uid })
    }

    @Test
    fun searchMatchesThePartOfTheNameAndTheIssuerPattern() = runBlocking {
        dao.insertAll(account(0, "anna", "Mail"), account(0, "annabel", "Bank"), account(0, "ben", "Mailbox"), account(0, "carl", null))
        // The first argument matches part of the name, and the second is a LIKE pattern for the
        // issuer: "Mail%" also matches "Mailbox", while plain "Mail" matches only that exact
        // issuer.
        assertEquals(listOf("anna", "annabel"), dao.searchAccounts("ann", "%").map { it.name })
        assertEquals(listOf("anna", "ben"), dao.searchAccounts("", "Mail%").map { it.name })
        assertEquals(listOf("anna"), dao.searchAccounts("", "Mail").map { it.name })
        // an account without issuer is found by no issuer pattern
        assertEquals(3, dao.searchAccounts("", "%").size)
        // an existing uid is ignored on insert
        dao.insertAll(account(1, "dora", "Mail"))
        assertEquals("anna", dao.getAll()[0].name)
    }
}
