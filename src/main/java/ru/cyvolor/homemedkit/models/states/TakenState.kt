package ru.cyvolor.homemedkit.models.states

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.UiText

/**
 * State of the dialog that edits one record: taken is its stored status, selection the chosen
 * one (0 not taken, 1 taken), inFact the actual time (ms, -1 none), medicine null when deleted.
 */
@OptIn(ExperimentalMaterial3Api::class)
data class TakenState(
    val takenId: Long = 0L,
    val medicine: Medicine? = null,
    val amount: Double = 0.0,
    val notification: Long = 0L,
    val inFact: Long = -1L,
    val taken: Boolean = false,
    val selection: Int = 0,
    val productName: String = "",
    val date: String = "",
    val scheduled: String = "",
    val actual: UiText = UiText.Plain(""),
    val showPicker: Boolean = false,
    val pickerState: TimePickerState = TimePickerState(12, 0, true)
)
