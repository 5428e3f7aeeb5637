package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Фактический прием: intakeId - id записи, intakeBaseId - схема (0 - добавлен вручную),
 * notification - назначенное время, inFact - фактическое (мс эпохи, -1 - нет).
 */
@Entity(tableName = "intake_taken")
data class IntakeTaken(
    @PrimaryKey(autoGenerate = true) val intakeId: Long = 0L,
    val intakeBaseId: Long = 0L,
    val medicineId: Long = 0L,
    val amount: Double = 0.0,
    val notification: Long = 0L,
    val inFact: Long = -1L,
    val taken: Boolean = false,
    val notified: Boolean = false
)
