package ru.cyvolor.homemedkit.models.states

import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import java.time.DayOfWeek
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues
import ru.cyvolor.homemedkit.utils.enums.DoseType

/**
 * State of the intake schema screen: the mode (adding, editing, otherwise viewing), the medicine
 * shown on top and the schema fields that the screen's items edit. [days] is a snapshot list that
 * the days picker toggles in place; [amount] is the text of the amount field; [startDate] and
 * [finalDate] are epoch milliseconds of the start of a day.
 */
data class IntakeState(
    val intakeId: Long = 0L,
    val medicineId: Long = 0L,
    val adding: Boolean = false,
    val editing: Boolean = false,
    val deleted: Boolean = false,
    val medicine: String = "",
    val image: String = "",
    val doseType: DoseType = DoseType.PIECES,
    val schemaType: SchemaTypeValues = SchemaTypeValues.INTERVAL,
    val days: SnapshotStateList<DayOfWeek> = mutableStateListOf(),
    val interval: Int = 1,
    val time: String = "",
    val amount: String = "",
    val startDate: Long = 0L,
    val finalDate: Long = 0L
)
