package ru.cyvolor.homemedkit.data.model

import androidx.room.Embedded
import androidx.room.Relation
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine

/**
 * Фактический прием с лекарством; medicine = null, если лекарство удалено.
 */
data class IntakeTakenFull(
    @Embedded val taken: IntakeTaken,
    @Relation(parentColumn = "medicineId", entityColumn = "id") val medicine: Medicine?
)
