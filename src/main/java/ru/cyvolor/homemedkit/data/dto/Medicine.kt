/*
 * Room entity for the medicines table. Deleting a kit sets its medicines' kitId to null rather
 * than deleting them, and kitId is indexed for that foreign key.
 */
package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey
import ru.cyvolor.homemedkit.utils.enums.DoseType

/**
 * Лекарство; без аптечки kitId = null.
 */
@Entity(
    tableName = "medicines",
    foreignKeys = [ForeignKey(Kit::class, ["kitId"], ["kitId"], onDelete = ForeignKey.SET_NULL)],
    indices = [Index("kitId")]
)
/**
 * An id of 0 lets Room generate the key on insert.
 */
data class Medicine(
    @PrimaryKey(autoGenerate = true) val id: Long = 0L,
    val kitId: Long? = null,
    val productName: String = "",
    val nameAlias: String = "",
    val prodAmount: Double = 0.0,
    val doseType: DoseType = DoseType.PIECES,
    val image: String = ""
)
