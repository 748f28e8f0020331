/*
 * Room database implementation backing a single `record` table. createOpenHelper wraps a
 * RoomOpenHelper delegate for schema version 8 that creates, drops and validates that table and
 * runs the registered open callbacks. createInvalidationTracker watches only `record`.
 * getRecordDao lazily builds one RecordDaoImpl per database instance, which is then shared by all
 * callers.
 */
package com.prirorel.videodownloader.room;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.data.RecordDaoImpl;
import app.data.RecordRepository;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class RecordDB_Impl extends RecordDB {
  /**
   * volatile so that the unlocked read in getRecordDao sees a fully constructed object once
   * another thread has published it inside the synchronized block.
   */
  public volatile RecordRepository _recordDao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);;
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);;
    // Only the `record` table is tracked for changes. The empty maps mean there are no shadow
    // tables and no views whose changes must be mapped onto it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "record");
  }

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 8 is the schema version handed to Room for this delegate.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase _db_3) {
        // These columns must agree with the expected columns built in onValidateSchema(). Otherwise the
        // comparison there reports a mismatch. IF NOT EXISTS lets this run against an existing
        // table without failing.
        _db_3.execSQL("CREATE TABLE IF NOT EXISTS `record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT, `created_time` INTEGER, `url` TEXT, `code` TEXT, `paths` TEXT)");
        // Room's bookkeeping table sits next to `record` and is created in the same call.
        _db_3.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed key 42 with INSERT OR REPLACE keeps exactly one row. The string stored is the
        // same one passed as the first hash argument to RoomOpenHelper below, and the two must
        // stay identical.
        _db_3.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8096990dc541867c2b2437f9325bbce6')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase _db_3) {
        // Only `record` is dropped here; room_master_table is not touched.
        _db_3.execSQL("DROP TABLE IF EXISTS `record`");
        if (RecordDB_Impl.this.mCallbacks != null) {
          int _size = RecordDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // registered callbacks are only null-checked here
            Objects.requireNonNull(RecordDB_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase _db_3) {
        if (RecordDB_Impl.this.mCallbacks != null) {
          int _size = RecordDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // registered callbacks are only null-checked here
            Objects.requireNonNull(RecordDB_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase _db_3) {
        // Stored before the tracker and the callbacks run, so they see the field already set.
        RecordDB_Impl.this.mDatabase = _db_3;
        // The tracker is set up on the newly opened database before user callbacks run, so they
        // can rely on change tracking being active.
        RecordDB_Impl.this.internalInitInvalidationTracker(_db_3);
        if (RecordDB_Impl.this.mCallbacks != null) {
          int _size = RecordDB_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            // Unlike the other hooks, each entry's onOpen() is invoked here. A null entry throws
            // NullPointerException.
            RecordDB_Impl.this.mCallbacks.get(_i).onOpen(_db_3);
          }
        }
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase _db_3) {
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase _db_3) {
        // DBUtil.dropFtsSyncTriggers removes any FTS sync triggers before a migration changes the
        // schema.
        DBUtil.dropFtsSyncTriggers(_db_3);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db_3) {
        // Expected schema: `id` is the only primary-key column (position 1). Every column is
        // nullable with no default, matching the CREATE statement in createAllTables.
        final HashMap<String, TableInfo.Column> _columnsRecord = new HashMap<String, TableInfo.Column>(6);
        _columnsRecord.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsRecord.put("content", new TableInfo.Column("content", "TEXT", false, 0, null, 1));
        _columnsRecord.put("created_time", new TableInfo.Column("created_time", "INTEGER", false, 0, null, 1));
        _columnsRecord.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsRecord.put("code", new TableInfo.Column("code", "TEXT", false, 0, null, 1));
        _columnsRecord.put("paths", new TableInfo.Column("paths", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoRecord = new TableInfo("record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        // TableInfo.read loads the table's actual columns, foreign keys and indices from the open
        // database. TableInfo.equals compares them with the expected ones. On any difference, the
        // failure message carries both descriptions so the mismatch can be seen.
        final TableInfo _existingRecord = TableInfo.read(_db_3, "record");
        if (!_infoRecord.equals(_existingRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "record(com.prirorel.videodownloader.models.Record).\n"
                  + " Expected:\n" + _infoRecord + "\n"
                  + " Found:\n" + _existingRecord);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8096990dc541867c2b2437f9325bbce6", "373602c05f52446ef105665adf2bda8e");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    // Only the context is required; _name is passed on as is, without a check.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = new SupportSQLiteOpenHelper.Configuration(_context, _name, _openCallback, false, false);
    // The concrete SQLite helper comes from the factory inside the configuration, so the caller
    // that built the configuration chooses the SQLite implementation.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list because no automatic migrations are defined.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // RecordRepository is registered with an empty list, meaning the DAO needs no type converters.
    _typeConvertersMap.put(RecordRepository.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public RecordRepository getRecordDao() {
    // The fast path returns without locking once the DAO exists.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        // Checked again under the lock, so two threads that both saw null do not each build a
        // RecordDaoImpl.
        if(_recordDao == null) {
          _recordDao = new RecordDaoImpl(this);
        }
        return _recordDao;
      }
    }
  }
}
