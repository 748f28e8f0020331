/*
 * Exercises the record DAO from RecordDB: inserting, listing, lookup by url or by code, and
 * deletion. Each test starts from TestSupport.reset, seeds rows through store(), and wraps DAO
 * calls in runBlocking, so every call completes before the next assertion runs.
 */
package com.prirorel.videodownloader

import com.prirorel.videodownloader.models.Record
import com.prirorel.videodownloader.room.RecordDB
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RecordStoreTest {
    /**
     * A getter, so each use asks RecordDB.getInstance() again instead of holding a DAO across
     * resets.
     */
    private val dao get() = RecordDB.getInstance().recordDao

    /**
     * The id is null so the store assigns one; the code is reused in the content JSON, the url and
     * the paths JSON so each stored field can be traced back to its record.
     */
    private fun rec(code: String, time: Long?) =
        Record(null, "{\"shortcode\":\"$code\"}", time, "https://www.instagram.com/p/$code/", code, "{\"u\":\"/p/$code.jpg\"}")

    private fun store(vararg records: Record) = runBlocking { records.forEach { dao.insert(it) } }

    /** An empty table lists nothing; inserted records come back whole, newest first, a null time last. */
    @Test
    fun insertAndGetAllNewestFirst() = TestSupport.reset().use {
        assertTrue(runBlocking { dao.getAll() }.isEmpty())
        // Inserted out of order with one null time to show getAll sorts by time descending with
        // the null last: C 300, B 200, A 100, then N.
        store(rec("A", 100), rec("N", null), rec("C", 300), rec("B", 200))
        val all = runBlocking { dao.getAll() }
        assertEquals(listOf("C", "B", "A", "N"), all.map { it.code })
        val a = all[2]
        assertEquals(listOf("{\"shortcode\":\"A\"}", 100L, "https://www.instagram.com/p/A/", "{\"u\":\"/p/A.jpg\"}"),
            listOf(a.content, a.createdTime, a.url, a.paths))
        // Four distinct non-null ids show each insert got its own generated key.
        assertEquals(4, all.mapNotNull { it.id }.toSet().size)
    }

    /** A record is found by its url and by its code; an unknown url or code gives null. */
    @Test
    fun findByUrlAndByCode() = TestSupport.reset().use {
        store(rec("A", 1), rec("B", 2))
        runBlocking {
            assertEquals("B", dao.findByUrl("https://www.instagram.com/p/B/")!!.code)
            assertEquals("https://www.instagram.com/p/A/", dao.findByCode("A")!!.url)
            assertNull(dao.findByUrl("https://www.instagram.com/p/X/"))
            assertNull(dao.findByCode("X"))
        }
    }

    /** delete removes only the given record; deleteAll empties the table. */
    @Test
    fun deleteOneThenAll() = TestSupport.reset().use {
        store(rec("A", 1), rec("B", 2), rec("C", 3))
        runBlocking {
            // delete is given the record read back from the table, so it carries its stored id.
            dao.delete(dao.findByCode("B")!!)
            assertEquals(listOf("C", "A"), dao.getAll().map { it.code })
            assertNull(dao.findByCode("B"))
            dao.deleteAll()
            assertTrue(dao.getAll().isEmpty())
        }
    }
}
