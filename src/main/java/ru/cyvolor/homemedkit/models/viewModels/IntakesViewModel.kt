package ru.cyvolor.homemedkit.models.viewModels

import android.app.Application
import android.content.Context
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TimePickerState
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.data.model.Intake
import ru.cyvolor.homemedkit.data.model.IntakeFull
import ru.cyvolor.homemedkit.data.model.IntakeModel
import ru.cyvolor.homemedkit.data.model.IntakePast
import ru.cyvolor.homemedkit.data.model.IntakeSchedule
import ru.cyvolor.homemedkit.data.model.IntakeTakenFull
import ru.cyvolor.homemedkit.data.model.MedicineMain
import ru.cyvolor.homemedkit.models.events.TakenEvent
import ru.cyvolor.homemedkit.models.states.IntakesState
import ru.cyvolor.homemedkit.models.states.TakenState
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues
import ru.cyvolor.homemedkit.utils.FORMAT_DD_MM_YYYY
import ru.cyvolor.homemedkit.utils.FORMAT_H_MM
import ru.cyvolor.homemedkit.utils.UiText
import ru.cyvolor.homemedkit.utils.decimalFormat
import ru.cyvolor.homemedkit.utils.enums.IntakeTab
import ru.cyvolor.homemedkit.utils.getDateTime

/**
 * Intakes screen model: the schemas, the coming intakes they yield, the history of records, the
 * search over all three and the dialogs that add, edit and delete records.
 */
@OptIn(ExperimentalMaterial3Api::class)
class IntakesViewModel(application: Application) : AndroidViewModel(application) {
    private val database = MedicineDatabase.getInstance(application)
    private val takenDAO = database.takenDAO()
    private val medicineDAO = database.medicineDAO()

    private val _state = MutableStateFlow(IntakesState())
    val state = _state.asStateFlow()

    private val _takenState = MutableStateFlow(TakenState())
    val takenState = _takenState.asStateFlow()

    /** Id of the record the delete dialog asks about */
    private var deleteId = 0L

    private val search = _state.map { it.search }.distinctUntilChanged()
    private val schemas = database.intakeDAO().getFullFlow()
    private val records = takenDAO.getFullFlow()

    val medicines = medicineDAO.getMainFlow().stateUi()

    val intakes = combine(schemas, search) { list, text ->
        list.filter { it.medicine.matches(text) }.map { it.toIntake(application, LocalDate.now()) }
    }.stateUi()

    val schedule = combine(schemas, records, search) { list, taken, text ->
        scheduleDays(application, list.filter { it.medicine.matches(text) }, taken, LocalDate.now())
    }.stateUi()

    val taken = combine(records, search) { list, text ->
        historyDays(application, list.filter { it.medicine.matches(text) })
    }.stateUi()

    private fun <T> Flow<List<T>>.stateUi() = stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    fun setSearch(search: String) = _state.update { it.copy(search = search) }

    fun showDialogDate() = _state.update { it.copy(showDialogDate = true) }

    fun hideDialogDate() = _state.update { it.copy(showDialogDate = false) }

    fun showDialogAddTaken() = _state.update { it.copy(showDialogAddTaken = true) }

    fun hideDialogAddTaken() = _state.update { it.copy(showDialogAddTaken = false) }

    fun showDialogDelete(id: Long) {
        deleteId = id
        _state.update { it.copy(showDialogDelete = true) }
    }

    fun hideDialogDelete() = _state.update { it.copy(showDialogDelete = false) }

    /** Deletes the record the delete dialog asked about */
    fun deleteTaken() {
        val id = deleteId
        viewModelScope.launch { takenDAO.delete(takenDAO.getById(id).taken) }
        hideDialogDelete()
    }

    /** Opens the edit dialog of record [id] */
    fun showDialogTaken(id: Long) {
        val full = takenDAO.getById(id)
        val record = full.taken
        val scheduled = getDateTime(record.notification)
        val fact = if (record.inFact == -1L) scheduled else getDateTime(record.inFact)
        _takenState.value = TakenState(
            takenId = id,
            medicine = full.medicine,
            amount = record.amount,
            notification = record.notification,
            inFact = record.inFact,
            taken = record.taken,
            selection = if (record.taken) 1 else 0,
            productName = full.medicine.title(getApplication()) + ", " + full.medicine.dose(getApplication(), record.amount),
            date = scheduled.format(FORMAT_DD_MM_YYYY),
            scheduled = scheduled.format(FORMAT_H_MM),
            actual = actual(record.inFact),
            pickerState = TimePickerState(fact.hour, fact.minute, true)
        )
        _state.update { it.copy(showDialog = true) }
    }

    fun onTakenEvent(event: TakenEvent) {
        when (event) {
            is TakenEvent.ShowTimePicker -> _takenState.update { it.copy(showPicker = event.show) }

            // the actual time is the picked time on the scheduled day
            TakenEvent.SetFactTime -> _takenState.update {
                val time = LocalTime.of(it.pickerState.hour, it.pickerState.minute)
                val inFact = getDateTime(it.notification).with(time).toInstant().toEpochMilli()
                it.copy(inFact = inFact, actual = actual(inFact), showPicker = false)
            }

            // taken without an actual time is taken as scheduled
            is TakenEvent.SetTaken -> _takenState.update {
                val inFact = if (event.index == 0) -1L else if (it.inFact == -1L) it.notification else it.inFact
                it.copy(selection = event.index, inFact = inFact, actual = actual(inFact))
            }

            // a change of status takes the amount off the stock or puts it back
            is TakenEvent.SaveTaken -> with(_takenState.value) {
                val nowTaken = selection == 1
                takenDAO.setTaken(takenId, nowTaken, inFact)
                if (nowTaken != taken && medicine != null)
                    medicineDAO.intakeMedicine(medicine.id, if (nowTaken) amount else -amount)
                NotificationManagerCompat.from(event.context).cancel(takenId.toInt())
                onTakenEvent(TakenEvent.HideDialog)
            }

            TakenEvent.HideDialog -> _state.update { it.copy(showDialog = false) }
        }
    }

    /** Scrolls the list of [tab] to the day closest to [millis] (a date picker's UTC day) */
    fun scrollToClosest(tab: IntakeTab, listState: LazyListState, millis: Long) {
        val days = when (tab) {
            IntakeTab.CURRENT -> schedule.value.map { it.date to it.intakes.size }
            IntakeTab.PAST -> taken.value.map { it.date to it.intakes.size }
            else -> emptyList()
        }
        closestItem(days, millis)?.let { viewModelScope.launch { listState.scrollToItem(it) } }
        hideDialogDate()
    }

    /** Stores a record taken by hand at the picked day and time and takes its amount off the stock */
    fun addTaken(medicine: MedicineMain, amount: String, datePickerState: DatePickerState, timePickerState: TimePickerState) {
        val day = Instant.ofEpochMilli(datePickerState.selectedDateMillis!!).atZone(ZoneOffset.UTC).toLocalDate()
        val millis = day.atTime(timePickerState.hour, timePickerState.minute)
            .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val dose = amount.toDouble()
        viewModelScope.launch {
            takenDAO.insert(
                IntakeTaken(
                    medicineId = medicine.id, amount = dose, notification = millis, inFact = millis,
                    taken = true, notified = true
                )
            )
            medicineDAO.intakeMedicine(medicine.id, dose)
        }
        hideDialogAddTaken()
    }

    private fun actual(inFact: Long) =
        UiText.Plain(if (inFact == -1L) "" else getDateTime(inFact).format(FORMAT_H_MM))
}

/** Whether the product name contains [search]; an empty search matches all, a deleted medicine no other */
internal fun Medicine?.matches(search: String) = search.isEmpty() || this?.productName?.contains(search, true) == true

/** The alias, or the product name when the alias is empty */
internal fun Medicine?.title(context: Context) =
    this?.run { nameAlias.ifEmpty { productName } } ?: context.getString(R.string.text_medicine_deleted)

internal fun Medicine?.dose(context: Context, amount: Double) =
    decimalFormat(amount) + (this?.let { " " + context.getString(it.doseType.title) } ?: "")

private fun IntakeFull.toIntake(context: Context, today: LocalDate): Intake {
    val start = getDateTime(schema.startDate).toLocalDate()
    val final = getDateTime(schema.finalDate).toLocalDate()
    return Intake(
        intakeId = schema.intakeId,
        title = medicine.title(context),
        days = if (schema.schemaType == SchemaTypeValues.INTERVAL)
            UiText.Resource(R.string.intake_schema_every, schema.interval)
        else UiText.Plain(days.map { it.day }.sorted()
            .joinToString { it.getDisplayName(TextStyle.SHORT, Locale.getDefault()) }),
        time = schema.time,
        interval = UiText.Plain(start.format(FORMAT_DD_MM_YYYY) + " – " + final.format(FORMAT_DD_MM_YYYY)),
        image = medicine?.image ?: "",
        active = today in start..final
    )
}

/** Days from [from] through finalDate when the schema yields an intake */
private fun IntakeFull.dates(from: LocalDate): Sequence<LocalDate> {
    val start = getDateTime(schema.startDate).toLocalDate()
    val final = getDateTime(schema.finalDate).toLocalDate()
    val weekdays = days.map { it.day }
    return generateSequence(maxOf(start, from)) { it.plusDays(1) }.takeWhile { it <= final }.filter {
        if (schema.schemaType == SchemaTypeValues.INTERVAL) ChronoUnit.DAYS.between(start, it) % schema.interval == 0L
        else it.dayOfWeek in weekdays
    }
}

/** Scheduled times (epoch milliseconds) of the schema's intakes from [from] on */
internal fun IntakeFull.times(from: LocalDate): Sequence<Long> {
    val time = LocalTime.parse(schema.time, FORMAT_H_MM)
    return dates(from).map { it.atTime(time).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli() }
}

/**
 * Coming intakes of [schemas] from [today] on, by day in time order; one is taken when a taken
 * record of its schema has its scheduled time.
 */
internal fun scheduleDays(
    context: Context,
    schemas: List<IntakeFull>,
    records: List<IntakeTakenFull>,
    today: LocalDate
): List<IntakeSchedule> {
    val taken = records.filter { it.taken.taken }.map { it.taken.intakeBaseId to it.taken.notification }.toSet()
    return schemas.flatMap { full ->
        full.times(today).map { millis ->
            millis to full.medicine.model(context, full.schema.intakeId, (full.schema.intakeId to millis) in taken, full.schema.amount, millis)
        }
    }.sortedBy { it.first }.byDay().map { (date, items) -> IntakeSchedule(date, items) }
}

/** Records by day in the given order */
internal fun historyDays(context: Context, records: List<IntakeTakenFull>): List<IntakePast> =
    records.map {
        it.taken.notification to it.medicine.model(context, it.taken.intakeId, it.taken.taken, it.taken.amount, it.taken.notification)
    }.byDay().map { (date, items) -> IntakePast(date, items) }

private fun Medicine?.model(context: Context, id: Long, taken: Boolean, amount: Double, millis: Long) = IntakeModel(
    id = id,
    taken = taken,
    title = title(context),
    doseAmount = UiText.Plain(dose(context, amount)),
    image = this?.image ?: "",
    time = getDateTime(millis).format(FORMAT_H_MM)
)

private fun List<Pair<Long, IntakeModel>>.byDay() =
    groupBy({ getDateTime(it.first).format(FORMAT_DD_MM_YYYY) }, { it.second }).toList()

/**
 * Index in a day-grouped list (a header then the day's items) of the header of the day closest to
 * [millis] (a date picker's UTC day); [days] holds each day's date and item count; null when empty.
 */
internal fun closestItem(days: List<Pair<String, Int>>, millis: Long): Int? {
    val picked = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate()
    val closest = days.indices.minByOrNull {
        abs(ChronoUnit.DAYS.between(picked, LocalDate.parse(days[it].first, FORMAT_DD_MM_YYYY)))
    } ?: return null
    return days.take(closest).sumOf { it.second + 1 }
}
