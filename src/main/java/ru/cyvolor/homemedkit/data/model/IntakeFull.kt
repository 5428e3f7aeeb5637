package ru.cyvolor.homemedkit.data.model

import androidx.room.Embedded
import androidx.room.Relation
import ru.cyvolor.homemedkit.data.dto.IntakeDay
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.data.dto.Medicine

/**
 * Intake schema with its medicine (null when deleted) and its days of week (WEEKDAYS schemas).
 */
data class IntakeFull(
    @Embedded val schema: IntakeSchema,
    @Relation(parentColumn = "medicineId", entityColumn = "id") val medicine: Medicine?,
    @Relation(parentColumn = "intakeId", entityColumn = "intakeId") val days: List<IntakeDay>
)
