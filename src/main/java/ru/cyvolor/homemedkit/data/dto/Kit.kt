package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Аптечка; position - ее место в списке.
 */
@Entity(tableName = "kits")
data class Kit(
    @PrimaryKey(autoGenerate = true) val kitId: Long = 0L,
    val title: String = "",
    val position: Long = 0L
)
