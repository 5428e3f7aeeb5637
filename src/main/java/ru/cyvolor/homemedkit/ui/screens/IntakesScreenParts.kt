package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import java.time.LocalTime
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.model.MedicineMain
import ru.cyvolor.homemedkit.utils.FORMAT_DD_MM_YYYY
import ru.cyvolor.homemedkit.utils.FORMAT_H_MM
import ru.cyvolor.homemedkit.utils.enums.IntakeTab
import ru.cyvolor.homemedkit.utils.getDateTime

/**
 * Tab title on one line: while it overflows, the font size shared by all tabs drops by 10%.
 */
@Composable
fun StyledTabLabel(tab: IntakeTab, maxFontSize: MutableState<TextUnit>) = Text(
    text = stringResource(tab.title),
    fontSize = maxFontSize.value,
    softWrap = false,
    maxLines = 1,
    onTextLayout = { if (it.hasVisualOverflow) maxFontSize.value = maxFontSize.value * 0.9f }
)

/**
 * Read-only medicine field of an exposed dropdown menu and the menu of [medicines]; picking one
 * stores it in [medicine] and closes the menu.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ExposedDropdownMenuBoxScope.DropdownMenuItems(
    medicine: MutableState<MedicineMain?>,
    expanded: MutableState<Boolean>,
    medicines: List<MedicineMain>
) {
    OutlinedTextField(
        value = medicine.value?.productName ?: "",
        onValueChange = {},
        modifier = Modifier.menuAnchor(MenuAnchorType.PrimaryNotEditable),
        readOnly = true,
        label = { Text(stringResource(R.string.intake_text_medicine)) },
        trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded.value) }
    )
    ExposedDropdownMenu(expanded.value, { expanded.value = false }) {
        medicines.forEach { item ->
            DropdownMenuItem(text = { Text(item.productName) }, onClick = {
                medicine.value = item
                expanded.value = false
            })
        }
    }
}

/**
 * Dose type of the picked medicine after its amount; nothing before one is picked.
 */
@Composable
fun MedicineAmountSuffix(medicine: MutableState<MedicineMain?>) {
    medicine.value?.let { Text(stringResource(it.doseType.title)) }
}

/**
 * Keeps [input] only when it is empty or a number ("1,5" is stored as "1.5").
 */
fun MutableState<String>.validateAmount(input: String) {
    if (input.isEmpty()) value = ""
    else if (input.replace(',', '.').toDoubleOrNull() != null) value = input.replace(',', '.')
}

/** The date as dd.MM.yyyy; empty for -1 (none chosen) */
fun Long.validateDate(): String = if (this == -1L) "" else getDateTime(this).format(FORMAT_DD_MM_YYYY)

/** The (hour, minute) as H:mm; empty for an hour of -1 (none chosen) */
fun Pair<Int, Int>.validateTime(): String = if (first == -1) "" else LocalTime.of(first, second).format(FORMAT_H_MM)
