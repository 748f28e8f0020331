/*
 * Stores and reads Record rows in a Room table named record, and each operation takes a
 * Continuation and hands its work to CoroutinesRoom.execute. Writes (insert, delete, deleteAll)
 * pass the in-transaction flag and open their own transaction around one of three precompiled
 * statements built once in the constructor. Reads (getAll, findByUrl, findByCode) acquire a
 * RoomSQLiteQuery and bind its arguments on the calling thread. Inside the callable they map
 * cursor columns by name into Record objects, then close the cursor and release the query in
 * finally. The six columns are id, content, created_time, url, code and paths, always handled in
 * that order.
 */
package app.data;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.prirorel.videodownloader.models.Record;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class RecordDaoImpl implements RecordRepository {
    /**
     * Matches rows by id only; delete reuses it through acquire and release instead of its own
     * handle method.
     */
    public final EntityDeletionOrUpdateAdapter<Record> deleteAdapter;
    /**
     * Shared statement with no arguments that empties the whole table; deleteAll acquires it
     * before opening its transaction.
     */
    public final SharedSQLiteStatement deleteAllAdapter;
    public final RoomDatabase database;
    /**
     * Maps each Record field to a placeholder position; insert runs it inside its transaction.
     */
    public final EntityInsertionAdapter<Record> insertAdapter;

    public RecordDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Object value) {
                Record record = (Record) value;
                if (record.getId() == null) {
                    statement.bindNull(1);
                } else {
                    // The Integer id is widened to long for binding; for example, id 42 binds as
                    // 42L.
                    statement.bindLong(1, record.getId().intValue());
                }
                if (record.getContent() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, record.getContent());
                }
                if (record.getCreatedTime() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, record.getCreatedTime());
                }
                if (record.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, record.getUrl());
                }
                if (record.getCode() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, record.getCode());
                }
                if (record.getPaths() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, record.getPaths());
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict throw from the insert; the enclosing
                // transaction in insert is then never marked successful and rolls back.
                return "INSERT OR ABORT INTO `record` (`id`,`content`,`created_time`,`url`,`code`,`paths`) VALUES (?,?,?,?,?,?)";
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<Record>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, Record record) {
                if (record.getId() == null) {
                    // With a null id the WHERE clause compares against NULL, which SQL never
                    // treats as equal, so no row is deleted.
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, record.getId().intValue());
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `record` WHERE `id` = ?";
            }
        };
        this.deleteAllAdapter = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // SQLite table names are not case-sensitive, so Record here names the same table
                // as `record` in the other statements.
                return "DELETE FROM Record";
            }
        };
    }

    @Override
    public Object delete(final Record record, Continuation<? super Unit> continuation) {
        // The true argument makes Room run the callable as a write transaction; Unit is handed
        // back through the continuation.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase db = RecordDaoImpl.this.database;
                // The transaction is begun before any work, and setTransactionSuccessful() marks it
                // successful only after the statement runs, so a throw in between rolls it back.
                db.assertNotMainThread();
                db.beginTransaction();
                try {
                    SharedSQLiteStatement sharedStatement = RecordDaoImpl.this.deleteAdapter;
                    // acquire hands out the statement compiled once from createQuery, so the
                    // binding below must mirror the adapter's own bind.
                    SupportSQLiteStatement statement = sharedStatement.acquire();
                    try {
                        if (record.getId() == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindLong(1, record.getId().intValue());
                        }
                        // The count of removed rows is ignored; deleting a record that is not
                        // stored raises no error.
                        statement.executeUpdateDelete();
                    } catch (Throwable e) {
                        // Released on the failure path too before rethrowing, so the shared
                        // statement is not left checked out; endTransaction in finally then rolls
                        // back.
                        sharedStatement.release(statement);
                        throw e;
                    }
                    // hand the shared statement back
                    sharedStatement.release(statement);
                    RecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Acquired before the transaction opens, so the release in finally has to run on
                // every path.
                SupportSQLiteStatement statement = RecordDaoImpl.this.deleteAllAdapter.acquire();
                RoomDatabase db = RecordDaoImpl.this.database;
                db.assertNotMainThread();
                db.beginTransaction();
                try {
                    // Removes all rows in one statement; on an empty table it changes nothing.
                    statement.executeUpdateDelete();
                    RecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.database.endTransaction();
                    // Released after endTransaction(), so the transaction is closed before the statement goes
                    // back to the pool.
                    RecordDaoImpl.this.deleteAllAdapter.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final Record record, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                RoomDatabase db = RecordDaoImpl.this.database;
                db.assertNotMainThread();
                db.beginTransaction();
                try {
                    // The adapter binds through bind above and executes the INSERT; a thrown
                    // conflict skips setTransactionSuccessful.
                    RecordDaoImpl.this.insertAdapter.insert(record);
                    RecordDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RecordDaoImpl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object getAll(Continuation<? super List<Record>> continuation) {
        // No arguments are bound. DESC puts the newest created_time first, and since SQLite sorts
        // NULL lowest, rows with no created_time come last: times 5, NULL and 9 come back as 9, 5,
        // NULL.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Record ORDER BY created_time DESC", 0);
        CancellationSignal signal = new CancellationSignal();
        // false means no transaction is opened around this read.
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<List<Record>>() {
            @Override
            public List<Record> call() {
                Integer id;
                Long createdTime;
                String content;
                String url;
                String code;
                String paths;
                // The query runs directly here, with no cancellation signal passed down to it.
                Cursor cursor = DBUtil.query(RecordDaoImpl.this.database, query, false, null);
                try {
                    // Columns are looked up by name, so a renamed or missing column throws here
                    // rather than filling the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int pathsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paths");
                    // Presized to the row count; an empty table yields an empty list, never null.
                    ArrayList<Record> arrayList = new ArrayList<Record>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // Each nullable column is checked with isNull first, because reading a
                        // NULL through getInt or getLong would not give null.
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
                    // Closing both here frees the cursor and returns the pooled query whether
                    // mapping succeeds or throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByUrl(String url, Continuation<? super Record> continuation) {
        // The argument is bound before execution, on the calling thread.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Record WHERE url = ?", 1);
        if (url == null) {
            // A null url binds as NULL, and url = NULL matches no row, so the result is then null.
            query.bindNull(1);
        } else {
            query.bindString(1, url);
        }
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Record>() {
            @Override
            public Record call() {
                Integer id;
                String content;
                Long createdTime;
                String recordUrl;
                String code;
                String paths;
                Cursor cursor = DBUtil.query(RecordDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int pathsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paths");
                    Record record = null;
                    // Only the first matching row is mapped; further rows with the same url are
                    // ignored, and no match leaves record null.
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
                    // A null result means no stored record has this url.
                    return record;
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findByCode(String code, Continuation<? super Record> continuation) {
        // Same mapping as findByUrl, but filtered on the code column.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM Record WHERE code = ?", 1);
        query.bindString(1, code);
        CancellationSignal signal = new CancellationSignal();
        return CoroutinesRoom.execute(this.database, false, signal, new Callable<Record>() {
            @Override
            public Record call() {
                Integer id;
                String content;
                Long createdTime;
                String url;
                String recordCode;
                String paths;
                Cursor cursor = DBUtil.query(RecordDaoImpl.this.database, query, false, null);
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int contentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "content");
                    int createdTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_time");
                    int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
                    int codeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "code");
                    int pathsIndex = CursorUtil.getColumnIndexOrThrow(cursor, "paths");
                    Record record = null;
                    // Only the first row with this code is read; a miss returns null.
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
                    query.release();
                }
            }
        }, continuation);
    }
}
