package com.prirorel.videodownloader.room;

import android.content.Context;

import c.v.g_2;
import c.v.n_2;
import c.v.p;
import c.v.w.c_2;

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

/**
 * Room-style database with a single table, record.
 */
public final class RecordDB_Impl extends RecordDB {
  /**
   * Volatile is what makes the double-checked locking in getRecordDao sound. Without it, another
   * thread could see a partly built RecordDaoImpl.
   */
  public volatile RecordRepository _recordDao;

  @Override
  public n_2 c() {
    HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);;
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);;
    return new n_2(this, _shadowTablesMap, _viewTables, "record");
  }

  @Override
  public c.x.a.c_2 d(g_2 configuration) {
    final p _openCallback = new p(configuration, new p.a(8) {
      @Override
      public void a(final c.x.a.b_2 _db_3) {
        // These columns must agree with the expected columns built in g(). Otherwise the
        // comparison there reports a mismatch. IF NOT EXISTS lets this run against an existing
        // table without failing.
        _db_3.t("CREATE TABLE IF NOT EXISTS `record` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `content` TEXT, `created_time` INTEGER, `url` TEXT, `code` TEXT, `paths` TEXT)");
        _db_3.t("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on id 42 keeps a single row, overwritten on every run. The hash
        // literal is the same one passed after the callback below.
        _db_3.t("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8096990dc541867c2b2437f9325bbce6')");
      }

      @Override
      public void b(final c.x.a.b_2 _db_3) {
        // Drops the table, so every stored record is lost.
        _db_3.t("DROP TABLE IF EXISTS `record`");
        if (RecordDB_Impl.this.g != null) {
          int _size = RecordDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            // registered callbacks are only null-checked here
            Objects.requireNonNull(RecordDB_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void c(final c.x.a.b_2 _db_3) {
        if (RecordDB_Impl.this.g != null) {
          int _size = RecordDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            // registered callbacks are only null-checked here
            Objects.requireNonNull(RecordDB_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(final c.x.a.b_2 _db_3) {
        // Stored before k and the callbacks run, so they see the field already set.
        RecordDB_Impl.this.a_4 = _db_3;
        RecordDB_Impl.this.k(_db_3);
        if (RecordDB_Impl.this.g != null) {
          int _size = RecordDB_Impl.this.g.size();
          for (int _i = 0; _i < _size; _i++) {
            // Unlike the other hooks, each entry's a() is invoked here. A null entry throws
            // NullPointerException.
            RecordDB_Impl.this.g.get(_i).a(_db_3);
          }
        }
      }

      @Override
      public void e(final c.x.a.b_2 _db_3) {
      }

      @Override
      public void f(final c.x.a.b_2 _db_3) {
        c.v.w.b_2.a(_db_3);
      }

      @Override
      public p.b_2 g(final c.x.a.b_2 _db_3) {
        final HashMap<String, c_2.a> _columnsRecord = new HashMap<String, c_2.a>(6);
        // id is the only column with 1 as the fourth argument, matching its role as the sole
        // PRIMARY KEY.
        _columnsRecord.put("id", new c_2.a("id", "INTEGER", false, 1, null, 1));
        _columnsRecord.put("content", new c_2.a("content", "TEXT", false, 0, null, 1));
        _columnsRecord.put("created_time", new c_2.a("created_time", "INTEGER", false, 0, null, 1));
        _columnsRecord.put("url", new c_2.a("url", "TEXT", false, 0, null, 1));
        _columnsRecord.put("code", new c_2.a("code", "TEXT", false, 0, null, 1));
        _columnsRecord.put("paths", new c_2.a("paths", "TEXT", false, 0, null, 1));
        final HashSet<c_2.b_2> _foreignKeysRecord = new HashSet<c_2.b_2>(0);
        final HashSet<c_2.d_2> _indicesRecord = new HashSet<c_2.d_2>(0);
        final c_2 _infoRecord = new c_2("record", _columnsRecord, _foreignKeysRecord, _indicesRecord);
        final c_2 _existingRecord = c_2.a(_db_3, "record");
        // A mismatch is reported as a false result listing expected and found, not thrown here.
        if (!_infoRecord.equals(_existingRecord)) {
          return new p.b_2(false, "record(com.prirorel.videodownloader.models.Record).\n"
                  + " Expected:\n" + _infoRecord + "\n"
                  + " Found:\n" + _existingRecord);
        }
        return new p.b_2(true, null);
      }
    }, "8096990dc541867c2b2437f9325bbce6", "373602c05f52446ef105665adf2bda8e");
    final Context _context = configuration.b;
    final String _name = configuration.c;
    // Fails before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final c.x.a.c_2.b_2 _sqliteConfig = new c.x.a.c_2.b_2(_context, _name, _openCallback, false);
    final c.x.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public List<c.v.v.b_2> e(Map<Class<? extends c.v.v.a>, c.v.v.a> autoMigrationSpecs) {
    // Always empty, whatever specs are passed.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends c.v.v.a>> f() {
    return new HashSet<Class<? extends c.v.v.a>>();
  }

  @Override
  public Map<Class<?>, List<Class<?>>> g() {
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(RecordRepository.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public RecordRepository getRecordDao() {
    // The unlocked read serves the common case. The second check inside the lock ensures racing
    // threads create only one RecordDaoImpl.
    if (_recordDao != null) {
      return _recordDao;
    } else {
      synchronized(this) {
        if(_recordDao == null) {
          _recordDao = new RecordDaoImpl(this);
        }
        return _recordDao;
      }
    }
  }
}
