/*
 * Dialog for choosing, ordering, adding and renaming kits. It keeps a local copy of the kits that
 * drag moves reorder at once. On release, every kit is written back with its index as its
 * position, and the next emission of kits replaces the copy. The radio choice is reported through
 * onSelect whenever it changes, including on first composition. A second dialog, driven by
 * showState, edits one kit's title and upserts it.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.ui.screens.DraggableItemContent
import ru.cyvolor.homemedkit.ui.screens.DraggableItemContentType
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicinesScreen

/**
 * The kits in their order. A radio button shows one kit's medicines ([onSelect]; "all kits": null),
 * the edit button renames a kit, the add button adds one, delete removes one. In ordering mode
 * (the menu button) the rows are dragged by their handles and the new order is saved on release.
 */
@Composable
fun KitsDialog(kits: List<Kit>, dao: KitDAO, kitId: Long?, onSelect: (Long?) -> Unit, onDismiss: () -> Unit) {
    val scope = rememberCoroutineScope()
    // the shown order: the stored one, or the one a drag is making
    val items = remember { mutableStateOf(kits) }
    // When the stored list arrives again, for example after positions are saved or a kit is added,
    // it replaces the local order.
    LaunchedEffect(kits) { items.value = kits }
    val ordering = remember { mutableStateOf(false) }
    // Holds the kit in the title editor. Null hides the editor, and a kit with kitId 0 is a new
    // one that the upsert inserts.
    val showState = remember { mutableStateOf<Kit?>(null) }
    // A kitId not found among the kits starts the selection at null, and the effect below then
    // reports null, meaning all kits.
    val kitState = remember { mutableStateOf(kits.firstOrNull { it.kitId == kitId }) }
    val listState = rememberLazyListState()
    // Remembered per list state so drag progress survives recomposition. The callbacks read
    // items.value at call time, so they act on the current order.
    val draggableState = remember(listState) {
        // onMove example: [A, B, C] moving from 0 to 2, removeAt(0) leaves [B, C] and add(2, A)
        // gives [B, C, A]. onDragEnd renumbers every kit 0..n-1 and stores them all in one update
        // call.
        DraggableListState(
            listState = listState,
            scope = scope,
            onMove = { from, to -> items.value = items.value.toMutableList().apply { add(to, removeAt(from)) } },
            onDragEnd = {
                val moved = items.value.mapIndexed { index, kit -> kit.copy(position = index.toLong()) }
                scope.launch { dao.update(moved) }
            }
        )
    }

    // the choice applies at once
    LaunchedEffect(kitState.value) { onSelect(kitState.value?.kitId) }

    AlertDialog(
        onDismissRequest = onDismiss,
        title = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(stringResource(R.string.kits_title), Modifier.weight(1f))
                IconButton(onClick = { ordering.value = !ordering.value }) {
                    Icon(Icons.Outlined.Menu, stringResource(R.string.kits_order))
                }
                val add = stringResource(R.string.kits_add)
                // A new kit goes to the end: positions 0, 1 and 4 give 5, and an empty list gives
                // -1 + 1 = 0.
                IconButton(
                    onClick = { showState.value = Kit(position = (items.value.maxOfOrNull(Kit::position) ?: -1L) + 1) },
                    modifier = Modifier.semantics { contentDescription = add },
                    content = ComposableSingletonsMedicinesScreen.addIcon
                )
            }
        },
        text = {
            Column {
                // This row sits outside the lazy list, so all kits can be chosen but never
                // dragged.
                ListItem(
                    headlineContent = { Text(stringResource(R.string.kits_all)) },
                    leadingContent = { RadioButton(kitState.value == null, { kitState.value = null }) }
                )
                LazyColumn(state = listState) {
                    // The list is read once per content pass, so the count, the keys and the item
                    // content all see the same list.
                    val list = items.value
                    val content = DraggableItemContent(
                        list, draggableState, ordering, showState, kitState, scope, dao
                    )
                    // Keying by kitId lets a row keep its identity while it moves, and
                    // DraggableListState.onDragStart finds the dragged row by this key.
                    items(list.size, key = { list[it].kitId }, contentType = DraggableItemContentType(list)) {
                        with(content) { invoke(it) }
                    }
                }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.text_close)) } }
    )

    // remember(kit) resets the text field whenever another kit is opened.
    showState.value?.let { kit ->
        val title = remember(kit) { mutableStateOf(kit.title) }
        // Saving trims the title and closes the editor at once while the upsert finishes in scope;
        // a blank title keeps the save button disabled.
        AlertDialog(
            onDismissRequest = { showState.value = null },
            title = { Text(stringResource(if (kit.kitId == 0L) R.string.kits_add else R.string.kits_rename)) },
            text = {
                OutlinedTextField(
                    value = title.value,
                    onValueChange = { title.value = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.kits_name)) },
                    singleLine = true
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        val saved = kit.copy(title = title.value.trim())
                        scope.launch { dao.upsert(saved) }
                        showState.value = null
                    },
                    enabled = title.value.isNotBlank(),
                    content = ComposableSingletonsMedicinesScreen.saveButtonText
                )
            },
            dismissButton = {
                TextButton(onClick = { showState.value = null }) { Text(stringResource(R.string.text_cancel)) }
            }
        )
    }
}
