/*
 * Defines a suspending storage contract for Record entities, covering insertion, removal, listing
 * and lookup by URL or code.
 */
package app.data

import com.prirorel.videodownloader.models.Record

interface RecordRepository {
    suspend fun insert(entity: Record)
    suspend fun deleteAll()
    suspend fun delete(entity: Record)
    suspend fun getAll(): MutableList<Record>
    suspend fun findByUrl(url: String): Record?
    suspend fun findByCode(code: String): Record?
}
