/*
 * Shows the medicines list screen, driven by MedicinesViewModel. Its state flow holds the search
 * text, the dialog flags and the chosen kit; its medicines and kits flows feed the list and the
 * kits dialog. Every user action calls a model method, and the screen only reads the flows back.
 * The list is a sticky kit header per group, followed by that group's rows keyed through
 * MedicineList::id. The exit confirmation is wired only when backClick is given.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.model.MedicineList
import ru.cyvolor.homemedkit.dialogs.KitsDialog
import ru.cyvolor.homemedkit.models.viewModels.MedicinesViewModel
import ru.cyvolor.homemedkit.ui.screens.ComposableSingletonsMedicinesScreen as Lambdas

/**
 * The medicines grouped by kit, a header per kit; a row opens its medicine. The top bar searches
 * by name, sorts, and opens the kits (the filter); the FAB offers the ways to add a medicine.
 *
 * @param backClick leaves the app; when set, back asks first. Null: back is left to navigation.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalFoundationApi::class)
@Composable
fun MedicinesScreen(
    navigateToScanner: () -> Unit,
    navigateToMedicine: (Long) -> Unit,
    backClick: (() -> Unit)?
) {
    // viewModel() returns the model scoped to the current ViewModelStoreOwner, so the same
    // instance survives recomposition.
    val model: MedicinesViewModel = viewModel()
    val state = model.state.collectAsStateWithLifecycle()
    val medicines = model.medicines.collectAsStateWithLifecycle()
    val kits = model.kits.collectAsStateWithLifecycle()
    // The same list state goes to the FAB body, wrapped in a list, and to the LazyColumn.
    val listState = rememberLazyListState()

    // Back only raises the exit flag. The dialog below calls backClick when the user confirms.
    if (backClick != null) BackHandler(onBack = model::showExit)

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    OutlinedTextField(
                        value = state.value.search,
                        onValueChange = model::setSearch,
                        placeholder = { Text(stringResource(R.string.text_enter_product_name)) },
                        leadingIcon = Lambdas.searchIcon,
                        trailingIcon = if (state.value.search.isEmpty()) null else {
                            { LabelledButton(R.string.text_clear, model::clearSearch, Lambdas.clearIcon) }
                        },
                        singleLine = true
                    )
                },
                actions = {
                    LabelledButton(R.string.text_sort, model::changeSorting, Lambdas.sortIcon)
                    LabelledButton(R.string.kits_title, model::showKits, Lambdas.filterIcon)
                }
            )
        },
        floatingActionButton = {
            MedicinesScreenBody(listOf(listState), model, state, navigateToScanner, navigateToMedicine)()
        }
    ) { paddingValues ->
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize().padding(top = paddingValues.calculateTopPadding()),
            contentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
        ) {
            // Header keys are strings built from the kit id, and lazy list keys must be unique, so
            // two groups with the same kit id would clash.
            medicines.value.forEach { group ->
                val items = group.medicines
                stickyHeader(key = "kit ${group.kit.kitId}") { MedicineGroupHeader(group)(this) }
                // count, key and contentType are built from items, the current group's list, so
                // each index refers to a row within that group.
                items(
                    count = items.size,
                    key = ItemKeyAt(MedicineList::id, items),
                    contentType = ContentTypeAt(DefaultNullItemLambda, items)
                ) { MedicineListItemContent(items, navigateToMedicine)(this, it) }
            }
        }
    }

    // The dialog gets the kits, the model's kit DAO, the chosen kitId, and callbacks that set the
    // kit and hide the dialog.
    if (state.value.showKits) KitsDialog(kits.value, model.kitDAO, state.value.kitId, model::setKit, model::hideKits)

    // The flag alone is not enough: backClick is checked again because it is the confirm action
    // itself.
    if (state.value.showExit && backClick != null) AlertDialog(
        onDismissRequest = model::hideExit,
        title = Lambdas.appNameTitle,
        text = { Text(stringResource(R.string.text_exit)) },
        confirmButton = { TextButton(onClick = backClick, content = Lambdas.yesButtonText) },
        dismissButton = { TextButton(onClick = model::hideExit, content = Lambdas.noButtonText) }
    )
}

/**
 * An icon button whose cached icon has no label: the button carries it.
 */
@Composable
private fun LabelledButton(label: Int, onClick: () -> Unit, icon: @Composable () -> Unit) {
    // The label is resolved during composition, so the semantics block only captures a plain
    // string.
    val description = stringResource(label)
    IconButton(onClick = onClick, modifier = Modifier.semantics { contentDescription = description }, content = icon)
}
