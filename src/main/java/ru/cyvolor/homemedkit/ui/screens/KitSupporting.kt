package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dto.Kit

/**
 * Leading controls of a kit row: a radio button that picks the kit shown on the medicines screen
 * ([kitState]) and a button that opens the rename dialog ([showState]). None while [ordering].
 */
internal fun KitSupporting(
    ordering: Boolean,
    kit: Kit,
    showState: MutableState<Kit?>,
    kitState: MutableState<Kit?>,
): (@Composable () -> Unit)? = if (ordering) null else {
    {
        Row(verticalAlignment = Alignment.CenterVertically) {
            RadioButton(selected = kitState.value?.kitId == kit.kitId, onClick = { kitState.value = kit })
            IconButton(onClick = { showState.value = kit }) {
                Icon(Icons.Outlined.Edit, stringResource(R.string.kits_rename))
            }
        }
    }
}
