/*
 * Stores and reads SO_Account rows in the SQLite `account` table behind the AccountDao interface.
 * The constructor builds one insert adapter, one delete adapter, one update adapter and one shared
 * counter statement, all bound to the same RoomDatabase, and the DAO methods reuse them. Every
 * method hands a Callable to CoroutinesRoom.execute and returns its suspended result. Write
 * methods pass true and wrap their work in begin, mark-successful and end calls on __db. Read
 * methods pass false, acquire their query per call, and turn each cursor row into an SO_Account
 * through the private converter.
 */
package de.almelor.project.android.core.tan;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase __db;

  /**
   * Uses INSERT OR IGNORE, so a row that breaks a constraint is skipped without an error instead
   * of replacing the old row or failing the call. Such a row might reuse a uid already present, or
   * put a null in a column the schema marks NOT NULL.
   */
  private final EntityInsertionAdapter<SO_Account> __insertionAdapterOfSO_Account;

  private final EntityDeletionOrUpdateAdapter<SO_Account> __deletionAdapterOfSO_Account;

  private final EntityDeletionOrUpdateAdapter<SO_Account> __updateAdapterOfSO_Account;

  private final SharedSQLiteStatement __updateCounterStatement;

  public AccountDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSO_Account = new EntityInsertionAdapter<SO_Account>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a uid of 0 into NULL so SQLite picks the next AUTOINCREMENT key. For
        // example, an entity with uid 0 stored after a highest uid of 4 gets uid 5. An entity with
        // uid 7 is stored as 7, or ignored if 7 already exists.
        return "INSERT OR IGNORE INTO `account` (`uid`,`email`,`name`,`secret`,`counter`,`type`,`provider`,`issuer`,`digits`,`period`,`algorithm`,`original_name`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SO_Account entity) {
        // Parameter indexes 1 to 12 follow the column list in createQuery, so adding or reordering
        // a column means changing both together.
        statement.bindLong(1, entity.getUid());
        // Each nullable string gets bindNull rather than being passed to bindString. The schema
        // only accepts NULL in issuer and original_name.
        if (entity.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEmail());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getSecret() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSecret());
        }
        // Numeric fields are bound with bindLong and no null check, so they always carry a value.
        statement.bindLong(5, entity.getCounter());
        statement.bindLong(6, entity.getType());
        statement.bindLong(7, entity.getProvider());
        if (entity.getIssuer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIssuer());
        }
        statement.bindLong(9, entity.getDigits());
        statement.bindLong(10, entity.getPeriod());
        if (entity.getAlgorithm() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAlgorithm());
        }
        if (entity.getOriginalName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getOriginalName());
        }
      }
    };
    // Matches on uid alone. Every other field of the passed entity is ignored, and an unknown uid
    // deletes nothing.
    this.__deletionAdapterOfSO_Account = new EntityDeletionOrUpdateAdapter<SO_Account>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `account` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SO_Account entity) {
        statement.bindLong(1, entity.getUid());
      }
    };
    this.__updateAdapterOfSO_Account = new EntityDeletionOrUpdateAdapter<SO_Account>(__db) {
      @Override
      public String createQuery() {
        // Rewrites all twelve columns, uid included, on the row whose uid equals the entity's uid.
        // Under OR ABORT, a constraint violation such as a null in a NOT NULL column undoes the
        // statement and throws. An unknown uid changes no row.
        return "UPDATE OR ABORT `account` SET `uid` = ?,`email` = ?,`name` = ?,`secret` = ?,`counter` = ?,`type` = ?,`provider` = ?,`issuer` = ?,`digits` = ?,`period` = ?,`algorithm` = ?,`original_name` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, SO_Account entity) {
        statement.bindLong(1, entity.getUid());
        if (entity.getEmail() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getEmail());
        }
        if (entity.getName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getName());
        }
        if (entity.getSecret() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getSecret());
        }
        statement.bindLong(5, entity.getCounter());
        statement.bindLong(6, entity.getType());
        statement.bindLong(7, entity.getProvider());
        if (entity.getIssuer() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getIssuer());
        }
        statement.bindLong(9, entity.getDigits());
        statement.bindLong(10, entity.getPeriod());
        if (entity.getAlgorithm() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getAlgorithm());
        }
        if (entity.getOriginalName() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getOriginalName());
        }
        // The 13th parameter feeds the WHERE clause, so the row is found by the same uid that
        // index 1 writes back.
        statement.bindLong(13, entity.getUid());
      }
    };
    // One prepared statement shared by all updateCounter calls. Every acquire must be followed by
    // a release so the next call can reuse it.
    this.__updateCounterStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE account SET counter = ? WHERE uid = ?";
        return _query;
      }
    };
  }

  /**
   * Builds one SO_Account from the cursor's current row and is called once per row. Columns are
   * looked up by name each time. A column missing from the result (index -1) yields 0 for numbers
   * and null for strings instead of an exception, so a query returning fewer columns still
   * produces objects.
   */
  private SO_Account __entityCursorConverter_deAlmelorProjectAndroidCoreTanSOAccount(
      final Cursor cursor) {
    final int _cursorIndexOfUid = cursor.getColumnIndex("uid");
    final int _cursorIndexOfEmail = cursor.getColumnIndex("email");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfSecret = cursor.getColumnIndex("secret");
    final int _cursorIndexOfCounter = cursor.getColumnIndex("counter");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final int _cursorIndexOfProvider = cursor.getColumnIndex("provider");
    final int _cursorIndexOfIssuer = cursor.getColumnIndex("issuer");
    final int _cursorIndexOfDigits = cursor.getColumnIndex("digits");
    final int _cursorIndexOfPeriod = cursor.getColumnIndex("period");
    final int _cursorIndexOfAlgorithm = cursor.getColumnIndex("algorithm");
    final int _cursorIndexOfOriginalName = cursor.getColumnIndex("original_name");;
    final int _tmpUid;
    if (_cursorIndexOfUid == -1) {
      _tmpUid = 0;
    } else {
      _tmpUid = cursor.getInt(_cursorIndexOfUid);
    }
    final String _tmpEmail;
    if (_cursorIndexOfEmail == -1) {
      _tmpEmail = null;
    } else {
      _tmpEmail = cursor.getString(_cursorIndexOfEmail);
    }
    final String _tmpName;
    if (_cursorIndexOfName == -1) {
      _tmpName = null;
    } else {
      _tmpName = cursor.getString(_cursorIndexOfName);
    }
    final String _tmpSecret;
    if (_cursorIndexOfSecret == -1) {
      _tmpSecret = null;
    } else {
      _tmpSecret = cursor.getString(_cursorIndexOfSecret);
    }
    final int _tmpCounter;
    if (_cursorIndexOfCounter == -1) {
      _tmpCounter = 0;
    } else {
      _tmpCounter = cursor.getInt(_cursorIndexOfCounter);
    }
    final int _tmpType;
    if (_cursorIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_cursorIndexOfType);
    }
    final int _tmpProvider;
    if (_cursorIndexOfProvider == -1) {
      _tmpProvider = 0;
    } else {
      _tmpProvider = cursor.getInt(_cursorIndexOfProvider);
    }
    final String _tmpIssuer;
    if (_cursorIndexOfIssuer == -1) {
      _tmpIssuer = null;
    } else {
      _tmpIssuer = cursor.getString(_cursorIndexOfIssuer);
    }
    final int _tmpDigits;
    if (_cursorIndexOfDigits == -1) {
      _tmpDigits = 0;
    } else {
      _tmpDigits = cursor.getInt(_cursorIndexOfDigits);
    }
    // period is read with getLong into a long, while the other numeric columns use getInt.
    final long _tmpPeriod;
    if (_cursorIndexOfPeriod == -1) {
      _tmpPeriod = 0;
    } else {
      _tmpPeriod = cursor.getLong(_cursorIndexOfPeriod);
    }
    final String _tmpAlgorithm;
    if (_cursorIndexOfAlgorithm == -1) {
      _tmpAlgorithm = null;
    } else {
      _tmpAlgorithm = cursor.getString(_cursorIndexOfAlgorithm);
    }
    final String _tmpOriginalName;
    if (_cursorIndexOfOriginalName == -1) {
      _tmpOriginalName = null;
    } else {
      _tmpOriginalName = cursor.getString(_cursorIndexOfOriginalName);
    }
    // All values are passed by position, so their order must match the SO_Account constructor's
    // parameter order.
    final SO_Account _entity = new SO_Account(_tmpUid,_tmpEmail,_tmpName,_tmpSecret,_tmpCounter,_tmpType,_tmpProvider,_tmpIssuer,_tmpDigits,_tmpPeriod,_tmpAlgorithm,_tmpOriginalName);
    return _entity;
  }

  /**
   * Inserts the whole array inside one transaction, so if any insert throws, endTransaction rolls
   * all of them back. Rows skipped by OR IGNORE do not throw, and the rest still commit. An empty
   * array commits an empty transaction.
   */
  @Override
  public Object insertAll(final SO_Account[] accounts, final Continuation<? super Unit> continuation) {
    // true marks this as a write, so Room runs the Callable on its transaction executor rather
    // than its query executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfSO_Account.insert(accounts);
          // Only reached when the insert returned normally. Without it, endTransaction in the
          // finally rolls the work back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final SO_Account account, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the DELETE for this one entity and drops its affected-row count, so
          // deleting an absent account completes silently.
          __deletionAdapterOfSO_Account.handle(account);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAll(final Continuation<? super List<SO_Account>> continuation) {
    // Acquired outside the Callable but released in its finally, so each call uses one pooled
    // query exactly once.
    final String _sql = "SELECT * FROM account";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<SO_Account>>() {
      @Override
      public List<SO_Account> call() throws Exception {
        // false asks for no copy of the result cursor, and null passes no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The list is sized from the row count up front. An empty table yields an empty list,
          // never null.
          final List<SO_Account> _result = new ArrayList<SO_Account>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SO_Account _item;
            _item = __entityCursorConverter_deAlmelorProjectAndroidCoreTanSOAccount(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool, whether the loop
          // succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final SO_Account account, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the full-row UPDATE from the update adapter. A missing uid leaves the table
          // unchanged and still returns normally.
          __updateAdapterOfSO_Account.handle(account);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets only the counter column of the row with uid accountId, leaving the other columns alone.
   * No matching row means no change and no error.
   */
  @Override
  public Object updateCounter(final int accountId, final int counter,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Parameters are bound before the transaction opens: index 1 gets the new counter and
        // index 2 the uid, matching the order in the shared query.
        final SupportSQLiteStatement _stmt = __updateCounterStatement.acquire();
        _stmt.bindLong(1, counter);
        _stmt.bindLong(2, accountId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
          // Released after endTransaction, so the statement returns to the pool even if the update
          // threw.
          __updateCounterStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object searchAccounts(final String search, final String issuer,
      final Continuation<? super List<SO_Account>> continuation) {
    // search is wrapped in % wildcards for a substring match, but issuer is used as its own LIKE
    // pattern, so the caller supplies any wildcards. Rows whose original_name or issuer is NULL
    // never match, and a null argument matches no rows. A % or _ inside either argument acts as a
    // wildcard.
    final String _sql = "SELECT * FROM account WHERE original_name LIKE '%' || ? || '%' AND issuer LIKE ?";
    // The 2 is the parameter count and must equal the number of placeholders in _sql.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    _argIndex = 2;
    if (issuer == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, issuer);
    }
    return CoroutinesRoom.execute(__db, false, new Callable<List<SO_Account>>() {
      @Override
      public List<SO_Account> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<SO_Account> _result = new ArrayList<SO_Account>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final SO_Account _item;
            _item = __entityCursorConverter_deAlmelorProjectAndroidCoreTanSOAccount(_cursor);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
