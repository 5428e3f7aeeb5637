package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import java.time.DayOfWeek

/**
 * День недели схемы приема.
 */
@Entity(tableName = "intake_days", primaryKeys = ["intakeId", "day"])
data class IntakeDay(
    val intakeId: Long,
    val day: DayOfWeek
)
