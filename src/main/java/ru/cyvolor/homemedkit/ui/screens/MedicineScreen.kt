/*
 * Edits one medicine held in remembered Compose state, loaded from the database by id. When id is
 * 0 or no row is found, it starts from a new Medicine. The stock is kept as raw text and parsed on
 * every recomposition. Save sets checked, which turns on the name and stock errors, and writes
 * only when both checks pass. Writes and deletes run in a main-dispatcher coroutine from the
 * composition scope and then navigate up. The kit picker reads a flow of kits and stores only the
 * chosen kitId on the medicine.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.outlined.DateRange
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.decimalFormat
import ru.cyvolor.homemedkit.utils.enums.DoseType

/**
 * One medicine to view and edit (id 0: a new one): product name, alias, stock, dose type and kit.
 * Save checks that the name is given and the stock is a number, writes and goes back; a stored
 * medicine can also be deleted, or get an intake schema ([navigateToIntake] with its id).
 * Navigation after a write resumes on the main thread, as navigation must.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MedicineScreen(id: Long, navigateUp: () -> Unit, navigateToIntake: (Long) -> Unit) {
    val database = MedicineDatabase.getInstance(LocalContext.current)
    val dao = database.medicineDAO()
    val scope = rememberCoroutineScope()
    // Keyed on id, so a different id reloads the medicine. dao.getById is called during
    // composition, and a null result falls back to an empty Medicine.
    val medicine = remember(id) { mutableStateOf(dao.getById(id) ?: Medicine()) }
    // A new medicine starts with an empty stock field so the placeholder shows. A stored medicine
    // shows its prodAmount through decimalFormat.
    val amount = remember(id) { mutableStateOf(if (id == 0L) "" else decimalFormat(medicine.value.prodAmount)) }
    // Stays false until the first save press, so an untouched form shows no errors.
    val checked = remember { mutableStateOf(false) }
    // The flow is remembered so it is built once. The list is empty until the first emission, so
    // the kit button shows the no-kit text until then.
    val kits = remember { database.kitDAO().getFlow() }.collectAsStateWithLifecycle(emptyList())
    val kitsShown = remember { mutableStateOf(false) }

    // A comma becomes a dot and blank text becomes 0. For example, "1,5" gives 1.5, "" gives 0.0,
    // and "abc" gives null, which blocks saving and marks the stock field.
    val stock = amount.value.replace(',', '.').ifBlank { "0" }.toDoubleOrNull()
    // Errors show only after a save attempt. A name of only spaces also counts as missing.
    val nameError = checked.value && medicine.value.productName.isBlank()
    val amountError = checked.value && stock == null

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(if (id == 0L) stringResource(R.string.medicine_new) else medicine.value.productName) },
                navigationIcon = {
                    IconButton(onClick = navigateUp) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = {
                    if (id != 0L) {
                        // The intake and delete actions need a stored row, so they appear only
                        // when id is not 0.
                        IconButton(onClick = { navigateToIntake(id) }) {
                            Icon(Icons.Outlined.DateRange, stringResource(R.string.medicine_add_intake))
                        }
                        // Deletes the medicine as it now stands in the state, unsaved edits
                        // included. navigateUp runs only after delete returns, because both are in
                        // one coroutine.
                        IconButton(onClick = { scope.launch(Dispatchers.Main) { dao.delete(medicine.value); navigateUp() } }) {
                            Icon(Icons.Outlined.Delete, stringResource(R.string.medicine_delete))
                        }
                    }
                    TextButton(
                        onClick = {
                            checked.value = true
                            if (medicine.value.productName.isNotBlank() && stock != null) scope.launch(Dispatchers.Main) {
                                // The trimmed name and the parsed stock go only into the written
                                // copy. The state keeps the untrimmed name and the raw text.
                                dao.upsert(medicine.value.copy(productName = medicine.value.productName.trim(), prodAmount = stock))
                                navigateUp()
                            }
                        },
                        content = ComposableSingletonsMedicinesScreen.saveButtonText
                    )
                }
            )
        }
    ) { paddingValues ->
        Column(
            modifier = Modifier.padding(paddingValues).padding(16.dp).verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The picture is 96 dp. Nothing on this screen changes image, so it keeps the value
            // the medicine was loaded with.
            MedicineImage(medicine.value.image, Modifier.size(96.dp))
            OutlinedTextField(
                value = medicine.value.productName,
                onValueChange = { medicine.value = medicine.value.copy(productName = it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.medicine_product_name)) },
                supportingText = if (nameError) {
                    { Text(stringResource(R.string.text_enter_product_name)) }
                } else null,
                isError = nameError,
                singleLine = true
            )
            OutlinedTextField(
                value = medicine.value.nameAlias,
                onValueChange = { medicine.value = medicine.value.copy(nameAlias = it) },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.medicine_alias)) },
                singleLine = true
            )
            // Typed text is stored as is and parsed into stock on each recomposition. amountError
            // colours the field only after a save attempt.
            OutlinedTextField(
                value = amount.value,
                onValueChange = { amount.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text(stringResource(R.string.text_in_stock)) },
                placeholder = { Text(stringResource(R.string.placeholder_in_stock)) },
                suffix = { Text(stringResource(medicine.value.doseType.title)) },
                isError = amountError,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                singleLine = true
            )
            // One segment per DoseType entry, indexed for its shape. The choice also changes the
            // stock field's suffix.
            SingleChoiceSegmentedButtonRow(Modifier.fillMaxWidth()) {
                DoseType.entries.forEachIndexed { index, type ->
                    SegmentedButton(
                        selected = medicine.value.doseType == type,
                        onClick = { medicine.value = medicine.value.copy(doseType = type) },
                        shape = SegmentedButtonDefaults.itemShape(index, DoseType.entries.size),
                        label = { Text(stringResource(type.title)) }
                    )
                }
            }
            // The Box anchors the dropdown to the button. The label is the title of the kit whose
            // kitId matches the medicine's, or the no-kit text when kitId is null or is not in the
            // list.
            Box {
                OutlinedButton(onClick = { kitsShown.value = true }) {
                    Text(kits.value.firstOrNull { it.kitId == medicine.value.kitId }?.title
                        ?: stringResource(R.string.text_no_kit))
                }
                // A leading null entry lets a medicine leave its kit: picking it stores kitId
                // null.
                DropdownMenu(expanded = kitsShown.value, onDismissRequest = { kitsShown.value = false }) {
                    (listOf(null) + kits.value).forEach { kit ->
                        DropdownMenuItem(
                            text = { Text(kit?.title ?: stringResource(R.string.text_no_kit)) },
                            onClick = {
                                medicine.value = medicine.value.copy(kitId = kit?.kitId)
                                kitsShown.value = false
                            }
                        )
                    }
                }
            }
        }
    }
}
