package de.almelor.project.android.core.tan

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/** A one-time password account; uid 0 gets the next free id on insert. */
@Entity(tableName = "account")
data class SO_Account(
    @PrimaryKey(autoGenerate = true) val uid: Int,
    val email: String,
    val name: String,
    val secret: String,
    val counter: Int,
    val type: Int,
    val provider: Int,
    val issuer: String?,
    val digits: Int,
    val period: Long,
    val algorithm: String,
    @ColumnInfo(name = "original_name") val originalName: String?
)
