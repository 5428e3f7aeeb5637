package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.R

/**
 * The two ways to add a medicine, above the FAB: the scanner, or manual entry into an empty
 * medicine screen (id 0). The cards label their unlabelled icons.
 */
@Composable
internal fun AddMedicineOptions(navigateToScanner: () -> Unit, navigateToMedicine: (Long) -> Unit) = Column {
    val scanner = stringResource(R.string.text_add_scanner)
    val manual = stringResource(R.string.text_add_manual)
    Card(
        onClick = navigateToScanner,
        modifier = Modifier.padding(bottom = 8.dp).semantics { contentDescription = scanner },
        content = ComposableSingletonsMedicinesScreen.scannerIcon
    )
    Card(
        onClick = { navigateToMedicine(0L) },
        modifier = Modifier.padding(bottom = 8.dp).semantics { contentDescription = manual },
        content = ComposableSingletonsMedicinesScreen.editIcon
    )
}
