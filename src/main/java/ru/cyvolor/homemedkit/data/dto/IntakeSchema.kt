package ru.cyvolor.homemedkit.data.dto

import androidx.room.Entity
import androidx.room.PrimaryKey
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues

/**
 * Схема приема лекарства: раз в interval дней или по дням недели (intake_days), в time ("H:mm"),
 * по amount, с startDate по finalDate (мс эпохи, начало дня).
 */
@Entity(tableName = "intakes")
data class IntakeSchema(
    @PrimaryKey(autoGenerate = true) val intakeId: Long = 0L,
    val medicineId: Long = 0L,
    val schemaType: SchemaTypeValues = SchemaTypeValues.INTERVAL,
    val interval: Int = 1,
    val time: String = "",
    val amount: Double = 0.0,
    val startDate: Long = 0L,
    val finalDate: Long = 0L
)
