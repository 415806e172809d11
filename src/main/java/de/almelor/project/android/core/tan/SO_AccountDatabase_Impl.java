/*
 * Defines the Room database that holds the single `account` table. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops, validates and opens that table, and passes it to
 * the configured SQLite helper factory. Once the database is open, onOpen stores it and starts the
 * invalidation tracker for `account`. accountDao lazily builds one AccountDao_Impl bound to this
 * instance and returns that same object afterwards. clearAllTables empties the table inside a
 * transaction.
 */
package de.almelor.project.android.core.tan;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class SO_AccountDatabase_Impl extends SO_AccountDatabase {
  /**
   * volatile lets the unlocked first check in accountDao see a fully built DAO that another thread
   * wrote.
   */
  private volatile AccountDao _accountDao;

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so the tracker has no shadow tables or relations and watches only the
    // `account` table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _relationsMap = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _relationsMap, "account");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The version passed here (1) must be raised whenever the table layout changes. The first hash
    // after the delegate must match the one written into room_master_table in createAllTables().
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the AUTOINCREMENT primary key, and issuer and original_name are the only columns
        // that accept NULL. This text must agree with the columns checked in onValidateSchema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `account` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `email` TEXT NOT NULL, `name` TEXT NOT NULL, `secret` TEXT NOT NULL, `counter` INTEGER NOT NULL, `type` INTEGER NOT NULL, `provider` INTEGER NOT NULL, `issuer` TEXT, `digits` INTEGER NOT NULL, `period` INTEGER NOT NULL, `algorithm` TEXT NOT NULL, `original_name` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single identity row, overwriting it if createAllTables runs
        // again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ed3df632477169a7256668fd0c527e89')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the table with all its rows, then tells each registered callback that a
        // destructive migration happened.
        _db.execSQL("DROP TABLE IF EXISTS `account`");
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the tracker starts and before callbacks run, so both see the
        // opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          final int _size = mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, whether it is NOT NULL, and its position in the
        // primary key (1 for uid, 0 elsewhere). The whole expected table must equal what
        // TableInfo.read finds.
        final HashMap<String, TableInfo.Column> _columnsAccount = new HashMap<String, TableInfo.Column>(12);
        _columnsAccount.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1, null, 1));
        _columnsAccount.put("email", new TableInfo.Column("email", "TEXT", true, 0, null, 1));
        _columnsAccount.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsAccount.put("secret", new TableInfo.Column("secret", "TEXT", true, 0, null, 1));
        _columnsAccount.put("counter", new TableInfo.Column("counter", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("provider", new TableInfo.Column("provider", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("issuer", new TableInfo.Column("issuer", "TEXT", false, 0, null, 1));
        _columnsAccount.put("digits", new TableInfo.Column("digits", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("period", new TableInfo.Column("period", "INTEGER", true, 0, null, 1));
        _columnsAccount.put("algorithm", new TableInfo.Column("algorithm", "TEXT", true, 0, null, 1));
        _columnsAccount.put("original_name", new TableInfo.Column("original_name", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAccount = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAccount = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAccount = new TableInfo("account", _columnsAccount, _foreignKeysAccount, _indicesAccount);
        // Reads the live table's columns, foreign keys and indices. Any difference, such as an
        // extra column or changed nullability, yields a failed result carrying both descriptions,
        // and RoomOpenHelper then fails the open with that message.
        final TableInfo _existingAccount = TableInfo.read(_db, "account");
        if (! _infoAccount.equals(_existingAccount)) {
          return new RoomOpenHelper.ValidationResult(false, "account(de.almelor.project.android.core.tan.SO_Account).\n"
                  + " Expected:\n" + _infoAccount + "\n"
                  + " Found:\n" + _existingAccount);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "ed3df632477169a7256668fd0c527e89", "8311f72af69d06de717f8bfd74ea55b3");
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfig.name(configuration.name);
    _sqliteConfig.callback(_openCallback);
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig.build());
    return _helper;
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws when clearAllTables is called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes the rows but keeps the table. Because of AUTOINCREMENT, SQLite still remembers the
      // highest uid issued, so after clearing a table whose top uid was 9, the next insert with
      // uid 0 gets 10.
      _db.execSQL("DELETE FROM `account`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AccountDao accountDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from building two instances.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }
}
