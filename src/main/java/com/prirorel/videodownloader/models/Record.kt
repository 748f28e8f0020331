package com.prirorel.videodownloader.models

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A downloaded post: content is the post's MediaModel JSON, code the key findByCode looks up, and
 * paths a JSON map from each download URL to its saved path.
 */
@Entity(tableName = "record")
class Record(
    @PrimaryKey(autoGenerate = true) var id: Int?,
    var content: String?,
    @ColumnInfo(name = "created_time") var createdTime: Long?,
    var url: String?,
    var code: String?,
    var paths: String?
)
