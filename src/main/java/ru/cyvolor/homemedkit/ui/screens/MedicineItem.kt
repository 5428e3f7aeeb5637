package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.data.model.MedicineList
import ru.cyvolor.homemedkit.utils.decimalFormat

/**
 * One row of the medicines list: picture, product name, alias and what is left in stock.
 * A click opens the medicine.
 */
@Composable
fun MedicineItem(medicine: MedicineList, modifier: Modifier, navigateToMedicine: (Long) -> Unit) = ListItem(
    headlineContent = { Text(medicine.productName) },
    modifier = modifier.clickable { navigateToMedicine(medicine.id) },
    supportingContent = if (medicine.nameAlias.isEmpty()) null else {
        { Text(medicine.nameAlias) }
    },
    leadingContent = { MedicineImage(medicine.image, Modifier.size(40.dp)) },
    trailingContent = { Text("${decimalFormat(medicine.prodAmount)} ${stringResource(medicine.doseType.title)}") }
)
