package ru.cyvolor.homemedkit.models.viewModels

import android.content.Context
import androidx.compose.runtime.toMutableStateList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.IntakeAlarmReceiver
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeDay
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues
import ru.cyvolor.homemedkit.utils.FORMAT_H_MM
import ru.cyvolor.homemedkit.utils.decimalFormat
import ru.cyvolor.homemedkit.utils.enums.DoseType

/**
 * Intake schema screen: opens the schema [intakeId] for viewing, or with intakeId 0 adds a schema
 * for the medicine [medicineId]. A day-of-week schema keeps its days in intake_days. A saved schema
 * gets the alarm of its next intake, a deleted one loses it.
 */
class IntakeViewModel(
    private val database: MedicineDatabase,
    private val context: Context,
    intakeId: Long,
    medicineId: Long
) : ViewModel() {

    private val _uiState: MutableStateFlow<IntakeState>

    val uiState: StateFlow<IntakeState>

    init {
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val schema = database.intakeDAO().getById(intakeId)
            ?: IntakeSchema(medicineId = medicineId, startDate = today, finalDate = today)
        val medicine = database.medicineDAO().getById(schema.medicineId)
        _uiState = MutableStateFlow(
            IntakeState(
                intakeId = schema.intakeId,
                medicineId = schema.medicineId,
                adding = schema.intakeId == 0L,
                medicine = medicine?.productName ?: "",
                image = medicine?.image ?: "",
                doseType = medicine?.doseType ?: DoseType.PIECES,
                schemaType = schema.schemaType,
                days = database.intakeDAO().getDays(schema.intakeId).toMutableStateList(),
                interval = schema.interval,
                time = schema.time,
                amount = if (schema.intakeId == 0L) "" else decimalFormat(schema.amount).replace(',', '.'),
                startDate = schema.startDate,
                finalDate = schema.finalDate
            )
        )
        uiState = _uiState
    }

    fun setSchemaType(type: SchemaTypeValues) = _uiState.update { it.copy(schemaType = type) }

    /** The time of day of every intake. */
    fun setTime(time: LocalTime) = _uiState.update { it.copy(time = time.format(FORMAT_H_MM)) }

    /** Steps the interval from the first value to the second; less than one day is refused. */
    fun setInterval(interval: Pair<Int, Int>) =
        _uiState.update { it.copy(interval = if (interval.second >= 1) interval.second else interval.first) }

    /** The last day of the period; a day before its start is refused. */
    fun setDate(date: LocalDate) {
        val millis = date.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        if (millis >= _uiState.value.startDate) _uiState.update { it.copy(finalDate = millis) }
    }

    /**
     * The amount changes from the first text to the second: it is taken when empty or a number
     * (a comma read as a dot), anything else is refused and the first stays.
     */
    fun setAmount(amount: Pair<String, String>) {
        val input = amount.second.replace(',', '.')
        _uiState.update { it.copy(amount = if (input.isEmpty() || input.toDoubleOrNull() != null) input else amount.first) }
    }

    fun edit() = _uiState.update { it.copy(editing = true) }

    /** Stores the new schema with its days and shows it. */
    fun add() {
        val schema = schema() ?: return
        viewModelScope.launch {
            val id = database.intakeDAO().insert(schema)
            saveDays(id)
            setAlarm(id)
            _uiState.update { it.copy(intakeId = id, adding = false) }
        }
    }

    /** Stores the edited schema, replacing its days. */
    fun update() {
        val schema = schema() ?: return
        viewModelScope.launch {
            database.intakeDAO().update(schema)
            database.intakeDayDAO().deleteByIntakeId(schema.intakeId)
            saveDays(schema.intakeId)
            setAlarm(schema.intakeId)
            _uiState.update { it.copy(editing = false) }
        }
    }

    /** Deletes the schema with its days. */
    fun delete() {
        val intakeId = _uiState.value.intakeId
        viewModelScope.launch {
            database.intakeDAO().delete(IntakeSchema(intakeId))
            database.intakeDayDAO().deleteByIntakeId(intakeId)
            IntakeAlarmReceiver.cancelAlarm(context, intakeId)
            _uiState.update { it.copy(deleted = true) }
        }
    }

    /** The schema as the fields give it, or null while the amount or the time is missing. */
    private fun schema(): IntakeSchema? = with(_uiState.value) {
        val amount = amount.toDoubleOrNull() ?: return null
        if (time.isEmpty()) return null
        IntakeSchema(intakeId, medicineId, schemaType, interval, time, amount, startDate, finalDate)
    }

    private fun setAlarm(intakeId: Long) =
        database.intakeDAO().getFullById(intakeId)?.let { IntakeAlarmReceiver.setAlarm(context, it) }

    private suspend fun saveDays(intakeId: Long) = with(_uiState.value) {
        if (schemaType == SchemaTypeValues.WEEKDAYS) database.intakeDayDAO().insert(days.map { IntakeDay(intakeId, it) })
    }
}
