package app.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import c.v.i_2;
import c.v.j_2;
import c.v.o_2;
import c.v.q;
import c.v.s;
import c.x.a.f_2;

import com.prirorel.videodownloader.models.Record;

import i.h_2;
import i.j.d_2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Database access for the record table. Each write runs in a transaction, and reads build Record
 * objects from cursor columns looked up by name.
 */
public final class RecordDaoImpl implements RecordRepository {
    public final i_2<Record> deleteAdapter;
    public final s deleteAllAdapter;
    public final o_2 database;
    public final j_2<Record> insertAdapter;

    /**
     * Parameter indices 1 to 6 follow the column order id, content, created_time, url, code, paths
     * in the insert SQL; changing one means changing the other.
     */
    public RecordDaoImpl(o_2 database) {
        this.database = database;
        this.insertAdapter = new j_2(database) {
            @Override
            public void e(f_2 statement, Object value) {
                Record record = (Record) value;
                // A null id binds SQL NULL, so the database chooses the row id if the column is an
                // auto-assigned key.
                if (record.getId() == null) {
                    statement.C(1);
                } else {
                    statement.f0(1, record.getId().intValue());
                }
                if (record.getContent() == null) {
                    statement.C(2);
                } else {
                    statement.u(2, record.getContent());
                }
                if (record.getCreatedTime() == null) {
                    statement.C(3);
                } else {
                    statement.f0(3, record.getCreatedTime());
                }
                if (record.getUrl() == null) {
                    statement.C(4);
                } else {
                    statement.u(4, record.getUrl());
                }
                if (record.getCode() == null) {
                    statement.C(5);
                } else {
                    statement.u(5, record.getCode());
                }
                if (record.getPaths() == null) {
                    statement.C(6);
                } else {
                    statement.u(6, record.getPaths());
                }
            }

            @Override
            public String c() {
                // OR ABORT makes a constraint clash, such as a duplicate id, fail the write and
                // roll back the statement.
                return "INSERT OR ABORT INTO `record` (`id`,`content`,`created_time`,`url`,`code`,`paths`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new i_2<Record>(database) {
            @Override
            public String c() {
                return "DELETE FROM `record` WHERE `id` = ?";
            }
        };
        this.deleteAllAdapter = new s(database) {
            @Override
            public String c() {
                // Removes every row with no filter.
                return "DELETE FROM Record";
            }
        };
    }

    @Override
    public Object insert(final Record record, d_2<? super h_2> continuation) {
        // Passing true runs the callable inside a database transaction on a background executor,
        // and the suspend caller resumes when it finishes.
        return c.v.f_2.b(this.database, true, new Callable<Object>() {
            @Override
            public Object call() {
                o_2 db = RecordDaoImpl.this.database;
                // The transaction is begun before any work, and n() marks it successful only after
                // the statement runs, so a throw in between leads j() to roll it back.
                db.a();
                db.i();
                try {
                    s sharedStatement = RecordDaoImpl.this.deleteAdapter;
                    // The statement is a shared, reusable one; it has to be handed back to its
                    // adapter on every path so later calls can reuse it.
                    f_2 statement = sharedStatement.a();
                    try {
                        if (record.getId() == null) {
                            statement.C(1);
                        } else {
                            statement.f0(1, record.getId().intValue());
                        }
                        // A null id binds NULL, and since `id = NULL` is never true in SQL, such a
                        // record matches no row.
                        statement.w();
                    } catch (Throwable e) {
                        // On failure the statement is released before rethrowing, so the shared
                        // slot is not left taken.
                        sharedStatement.d(statement);
                        throw e;
                    }
                    // hand the shared statement back
                    if (statement == sharedStatement.c_4) {
                        sharedStatement.a_4.set(false);
                    }
                    RecordDaoImpl.this.database.n();
                    return h_2.a;
                } finally {
                    RecordDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(d_2<? super h_2> continuation) {
        return c.v.f_2.b(this.database, true, new Callable<Object>() {
            @Override
            public Object call() {
                // Acquired before the transaction starts and released in finally after it ends, so
                // it is returned even if the delete throws.
                f_2 statement = RecordDaoImpl.this.deleteAllAdapter.a();
                o_2 db = RecordDaoImpl.this.database;
                db.a();
                db.i();
                try {
                    statement.w();
                    RecordDaoImpl.this.database.n();
                    return h_2.a;
                } finally {
                    RecordDaoImpl.this.database.j();
                    // Released after j(), so the transaction is closed before the statement goes
                    // back to the pool.
                    RecordDaoImpl.this.deleteAllAdapter.d(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final Record record, d_2<? super h_2> continuation) {
        return c.v.f_2.b(this.database, true, new Callable<Object>() {
            @Override
            public Object call() {
                o_2 db = RecordDaoImpl.this.database;
                db.a();
                db.i();
                try {
                    // Binds the record's fields and executes within the surrounding transaction.
                    RecordDaoImpl.this.insertAdapter.f(record);
                    RecordDaoImpl.this.database.n();
                    return h_2.a;
                } finally {
                    RecordDaoImpl.this.database.j();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(d_2<? super List<Record>> continuation) {
        // Sorted newest first by created_time; rows with a NULL created_time sort last in SQLite's
        // descending order.
        final q query = q.q("SELECT * FROM Record ORDER BY created_time DESC", 0);
        CancellationSignal signal = new CancellationSignal();
        // false runs the read outside a transaction, and the cancellation signal stops the query
        // if the calling coroutine is cancelled.
        return c.v.f_2.a(this.database, false, signal, new Callable<List<? extends Record>>() {
            @Override
            public List<? extends Record> call() {
                Integer id;
                Long createdTime;
                String content;
                String url;
                String code;
                String paths;
                Cursor cursor = c.v.w.b_2.b(RecordDaoImpl.this.database, query, false, null);
                try {
                    // Column indices are looked up by name, so the query does not depend on the
                    // table's column order.
                    int idIndex = c.p.a.j(cursor, "id");
                    int contentIndex = c.p.a.j(cursor, "content");
                    int createdTimeIndex = c.p.a.j(cursor, "created_time");
                    int urlIndex = c.p.a.j(cursor, "url");
                    int codeIndex = c.p.a.j(cursor, "code");
                    int pathsIndex = c.p.a.j(cursor, "paths");
                    // The list is sized to the row count up front; an empty table gives an empty
                    // list, not null.
                    ArrayList arrayList = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each column is checked for NULL first, because getInt and getLong would
                        // turn NULL into 0.
                        if (cursor.isNull(idIndex)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(idIndex));
                        }
                        if (cursor.isNull(contentIndex)) {
                            content = null;
                        } else {
                            content = cursor.getString(contentIndex);
                        }
                        if (cursor.isNull(createdTimeIndex)) {
                            createdTime = null;
                        } else {
                            createdTime = Long.valueOf(cursor.getLong(createdTimeIndex));
                        }
                        if (cursor.isNull(urlIndex)) {
                            url = null;
                        } else {
                            url = cursor.getString(urlIndex);
                        }
                        if (cursor.isNull(codeIndex)) {
                            code = null;
                        } else {
                            code = cursor.getString(codeIndex);
                        }
                        if (cursor.isNull(pathsIndex)) {
                            paths = null;
                        } else {
                            paths = cursor.getString(pathsIndex);
                        }
                        arrayList.add(new Record(id, content, createdTime, url, code, paths));
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed and the query released on every path, including a
                    // failed read.
                    cursor.close();
                    query.F();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByUrl(String url, d_2<? super Record> continuation) {
        // The second argument is the number of bind parameters; it must match the single ? in the
        // SQL.
        final q query = q.q("SELECT * FROM Record WHERE url = ?", 1);
        // A null url binds NULL, which `url = ?` never matches, so the result is null.
        if (url == null) {
            query.C(1);
        } else {
            query.u(1, url);
        }
        CancellationSignal signal = new CancellationSignal();
        return c.v.f_2.a(this.database, false, signal, new Callable<Record>() {
            @Override
            public Record call() {
                Integer id;
                String content;
                Long createdTime;
                String recordUrl;
                String code;
                String paths;
                Cursor cursor = c.v.w.b_2.b(RecordDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = c.p.a.j(cursor, "id");
                    int contentIndex = c.p.a.j(cursor, "content");
                    int createdTimeIndex = c.p.a.j(cursor, "created_time");
                    int urlIndex = c.p.a.j(cursor, "url");
                    int codeIndex = c.p.a.j(cursor, "code");
                    int pathsIndex = c.p.a.j(cursor, "paths");
                    Record record = null;
                    // Only the first matching row is read; further matches are ignored, and no
                    // match returns null.
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(idIndex)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(idIndex));
                        }
                        if (cursor.isNull(contentIndex)) {
                            content = null;
                        } else {
                            content = cursor.getString(contentIndex);
                        }
                        if (cursor.isNull(createdTimeIndex)) {
                            createdTime = null;
                        } else {
                            createdTime = Long.valueOf(cursor.getLong(createdTimeIndex));
                        }
                        if (cursor.isNull(urlIndex)) {
                            recordUrl = null;
                        } else {
                            recordUrl = cursor.getString(urlIndex);
                        }
                        if (cursor.isNull(codeIndex)) {
                            code = null;
                        } else {
                            code = cursor.getString(codeIndex);
                        }
                        if (cursor.isNull(pathsIndex)) {
                            paths = null;
                        } else {
                            paths = cursor.getString(pathsIndex);
                        }
                        record = new Record(id, content, createdTime, recordUrl, code, paths);
                    }
                    return record;
                } finally {
                    cursor.close();
                    query.F();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByTitle(String code, d_2<? super Record> continuation) {
        // The code is bound without a null check, unlike findByUrl.
        final q query = q.q("SELECT * FROM Record WHERE code = ?", 1);
        query.u(1, code);
        CancellationSignal signal = new CancellationSignal();
        return c.v.f_2.a(this.database, false, signal, new Callable<Record>() {
            @Override
            public Record call() {
                Integer id;
                String content;
                Long createdTime;
                String url;
                String recordCode;
                String paths;
                Cursor cursor = c.v.w.b_2.b(RecordDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = c.p.a.j(cursor, "id");
                    int contentIndex = c.p.a.j(cursor, "content");
                    int createdTimeIndex = c.p.a.j(cursor, "created_time");
                    int urlIndex = c.p.a.j(cursor, "url");
                    int codeIndex = c.p.a.j(cursor, "code");
                    int pathsIndex = c.p.a.j(cursor, "paths");
                    Record record = null;
                    // Only the first row with this code is used; no match returns null.
                    if (cursor.moveToFirst()) {
                        if (cursor.isNull(idIndex)) {
                            id = null;
                        } else {
                            id = Integer.valueOf(cursor.getInt(idIndex));
                        }
                        if (cursor.isNull(contentIndex)) {
                            content = null;
                        } else {
                            content = cursor.getString(contentIndex);
                        }
                        if (cursor.isNull(createdTimeIndex)) {
                            createdTime = null;
                        } else {
                            createdTime = Long.valueOf(cursor.getLong(createdTimeIndex));
                        }
                        if (cursor.isNull(urlIndex)) {
                            url = null;
                        } else {
                            url = cursor.getString(urlIndex);
                        }
                        if (cursor.isNull(codeIndex)) {
                            recordCode = null;
                        } else {
                            recordCode = cursor.getString(codeIndex);
                        }
                        if (cursor.isNull(pathsIndex)) {
                            paths = null;
                        } else {
                            paths = cursor.getString(pathsIndex);
                        }
                        record = new Record(id, content, createdTime, url, recordCode, paths);
                    }
                    return record;
                } finally {
                    cursor.close();
                    query.F();
                }
            }
        }, continuation);
    }
}
