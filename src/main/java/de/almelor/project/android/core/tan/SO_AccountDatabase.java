/*
 * Room database holding only the account table at schema version 1; all reads and writes go
 * through the DAO that accountDao returns.
 */
package de.almelor.project.android.core.tan;

import androidx.room.Database;
import androidx.room.RoomDatabase;

/**
 * The store of one-time password accounts (table account). Room builds it from
 * SO_AccountDatabase_Impl: Room.databaseBuilder(context, SO_AccountDatabase.class, name).build().
 */
@Database(entities = {SO_Account.class}, version = 1)
public abstract class SO_AccountDatabase extends RoomDatabase {
    public abstract AccountDao accountDao();
}
