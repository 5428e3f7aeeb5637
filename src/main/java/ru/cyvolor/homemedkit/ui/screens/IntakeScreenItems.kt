/*
 * Draws the items of the intake schema screen: the medicine, the schema type, the days and time,
 * the interval, the period and the amount. Each item function takes the screen's IntakeState, a
 * callback, and the caller's Composer and change flags. It hands a composable lambda to
 * drawIntakeContent, which runs that lambda in the caller's composition. Controls are enabled, and
 * edit buttons appear, only while the state is adding or editing. Changes go out through the
 * callbacks, except the weekday chips, which toggle the state's days collection in place. Each
 * time or date dialog opens from its item's own remembered flag and closes on confirm or dismiss.
 */
@file:OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)

package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TimePicker
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.format.TextStyle
import java.util.Locale
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.dialogs.DatePickerCancel
import ru.cyvolor.homemedkit.dialogs.DatePickerSave
import ru.cyvolor.homemedkit.dialogs.TimePickerDialog
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.utils.FORMAT_DD_MM_YYYY
import ru.cyvolor.homemedkit.utils.FORMAT_H_MM
import ru.cyvolor.homemedkit.utils.getDateTime

/**
 * Draws [content] with the caller's composer: a composable lambda runs as (Composer, Int) -> Unit.
 */
internal fun drawIntakeContent(composer: Composer, changed: Int, content: @Composable () -> Unit) =
    (content as (Composer, Int) -> Unit)(composer, changed)

/**
 * True while adding or editing. Every item uses this flag to enable its controls or to show its
 * edit button, so viewing mode stays read-only.
 */
private val IntakeState.editable: Boolean get() = adding || editing

/**
 * The medicine's image and name.
 */
internal fun MedicineInfo(medicine: String, image: String, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
    // The picture is 48 dp. MedicineImage draws a themed circle instead when the image path is
    // empty or the file does not decode.
    ListItem(
        headlineContent = { Text(medicine) },
        leadingContent = { MedicineImage(image, Modifier.size(48.dp)) }
    )
}

/**
 * The schema type: every few days or on days of the week.
 */
internal fun SchemaType(state: IntakeState, onType: (SchemaTypeValues) -> Unit, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
    // The row has one segment per SchemaTypeValues entry, shaped by the entry's ordinal and the
    // entry count. The label is the interval text for INTERVAL and the weekdays text for every
    // other entry.
    SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth().padding(16.dp, 8.dp)) {
        SchemaTypeValues.entries.forEach { type ->
            SegmentedButton(
                selected = state.schemaType == type,
                onClick = { onType(type) },
                shape = SegmentedButtonDefaults.itemShape(type.ordinal, SchemaTypeValues.entries.size),
                enabled = state.editable,
                label = {
                    Text(stringResource(if (type == SchemaTypeValues.INTERVAL) R.string.intake_schema_interval else R.string.intake_schema_weekdays))
                }
            )
        }
    }
}

/**
 * The days of the week (for a day-of-week schema, toggled in the state's list) and the time of day
 * of the intakes, picked in a dialog and passed to [onTime].
 */
internal fun DaysPicker(state: IntakeState, onTime: (LocalTime) -> Unit, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
    // The flag is remembered, so the time dialog stays open across recompositions until it is
    // confirmed or dismissed.
    val showTime = remember { mutableStateOf(false) }
    Column {
        // The weekday chips show only for a day-of-week schema. A click removes the day if it is
        // present and adds it otherwise, writing to the state's days collection directly rather
        // than through a callback.
        if (state.schemaType == SchemaTypeValues.WEEKDAYS) FlowRow(Modifier.padding(horizontal = 16.dp), Arrangement.spacedBy(4.dp)) {
            DayOfWeek.entries.forEach { day ->
                FilterChip(
                    selected = day in state.days,
                    onClick = { if (!state.days.remove(day)) state.days.add(day) },
                    label = { Text(day.getDisplayName(TextStyle.SHORT, Locale.getDefault())) },
                    enabled = state.editable
                )
            }
        }
        // The field ignores typing through its empty onValueChange. The time changes only through
        // the dialog, which opens from the trailing button, and that button appears only while
        // editable.
        OutlinedTextField(
            value = state.time,
            onValueChange = { },
            modifier = Modifier.fillMaxWidth().padding(16.dp, 4.dp),
            readOnly = true,
            label = { Text(stringResource(R.string.text_time)) },
            trailingIcon = {
                if (state.editable) IconButton(onClick = { showTime.value = true }) { Icon(Icons.Filled.Edit, stringResource(R.string.text_time)) }
            }
        )
    }
    if (showTime.value) {
        // An empty time opens the picker at noon. Otherwise the stored text is parsed with
        // FORMAT_H_MM, the format it is shown in; for example, text that parses to 08:30 opens the
        // picker at hour 8, minute 30.
        val time = if (state.time.isEmpty()) LocalTime.NOON else LocalTime.parse(state.time, FORMAT_H_MM)
        // The third argument selects the 24-hour layout. Confirm builds a LocalTime from the
        // picked hour and minute, passes it to onTime, then closes the dialog.
        val pickerState = rememberTimePickerState(time.hour, time.minute, true)
        TimePickerDialog(
            onDismiss = { showTime.value = false },
            onConfirm = { onTime(LocalTime.of(pickerState.hour, pickerState.minute)); showTime.value = false }
        ) { TimePicker(pickerState) }
    }
}

/**
 * The interval of an interval schema in days, stepped down or up by one: [onInterval] gets the
 * current and the new value.
 */
internal fun Interval(state: IntakeState, onInterval: (Pair<Int, Int>) -> Unit, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
    // The row is shown only for an interval schema. The interval is the format argument of the
    // every-N-days text.
    if (state.schemaType == SchemaTypeValues.INTERVAL) Row(Modifier.padding(16.dp, 4.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(stringResource(R.string.intake_schema_every, state.interval), Modifier.weight(1f))
        if (state.editable) {
            // Each button sends (current, new). For example, an interval of 3 sends 3 to 2 for
            // minus and 3 to 4 for plus, because infix to binds looser than the arithmetic.
            // Keeping or rejecting the new value is left to onInterval.
            TextButton(onClick = { onInterval(state.interval to state.interval - 1) }) { Text("-") }
            TextButton(onClick = { onInterval(state.interval to state.interval + 1) }) { Text("+") }
        }
    }
}

/**
 * The period of the schema, from its start (the day it was added) through a last day picked in a
 * date picker and passed to [onDate].
 */
internal fun Period(state: IntakeState, onDate: (LocalDate) -> Unit, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
    // The flag is remembered, so the date dialog survives recompositions until it is confirmed or
    // dismissed.
    val showDate = remember { mutableStateOf(false) }
    // Both ends come from getDateTime over the stored startDate and finalDate, formatted with
    // FORMAT_DD_MM_YYYY and joined by a dash. The field is read-only and changes only through the
    // date dialog.
    OutlinedTextField(
        value = getDateTime(state.startDate).format(FORMAT_DD_MM_YYYY) + " - " + getDateTime(state.finalDate).format(FORMAT_DD_MM_YYYY),
        onValueChange = { },
        modifier = Modifier.fillMaxWidth().padding(16.dp, 4.dp),
        readOnly = true,
        label = { Text(stringResource(R.string.intake_schema_period)) },
        trailingIcon = {
            if (state.editable) IconButton(onClick = { showDate.value = true }) { Icon(Icons.Filled.DateRange, stringResource(R.string.intake_schema_period)) }
        }
    )
    // The initial selection is the final date's local calendar day at midnight UTC, not the raw
    // stored value.
    if (showDate.value) {
        // The picker works in UTC days
        val pickerState = rememberDatePickerState(
            getDateTime(state.finalDate).toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli()
        )
        // Confirm turns the selected millis back into a LocalDate through UTC, so the day picked
        // is the day sent to onDate in any device zone. With no selection, confirm only closes the
        // dialog.
        DatePickerDialog(
            onDismissRequest = { showDate.value = false },
            confirmButton = {
                TextButton(onClick = {
                    pickerState.selectedDateMillis?.let { onDate(Instant.ofEpochMilli(it).atZone(ZoneOffset.UTC).toLocalDate()) }
                    showDate.value = false
                }) { DatePickerSave() }
            },
            dismissButton = { TextButton(onClick = { showDate.value = false }) { DatePickerCancel() } }
        ) { DatePicker(pickerState, showModeToggle = false) }
    }
}

/**
 * The amount of one intake in the medicine's dose type: [onAmount] gets the current and the typed
 * text.
 */
internal fun Amount(state: IntakeState, onAmount: (Pair<String, String>) -> Unit, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
    // Every keystroke sends (current, typed) to onAmount, while the field shows state.amount, so
    // typed text appears only if the callback stores it. The field is read-only while viewing, and
    // the medicine's dose type is shown as the suffix.
    OutlinedTextField(
        value = state.amount,
        onValueChange = { onAmount(state.amount to it) },
        modifier = Modifier.fillMaxWidth().padding(16.dp, 4.dp),
        readOnly = !state.editable,
        label = { Text(stringResource(R.string.intake_text_amount)) },
        suffix = { Text(stringResource(state.doseType.title)) },
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        singleLine = true
    )
}
