package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

/**
 * Intake schema screen: the medicine, the schema type, the days and time, the interval, the
 * period and the amount, read-only while viewing. The top bar offers edit and delete while
 * viewing and saves while adding or editing; a deleted schema leaves the screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntakeScreen(model: IntakeViewModel, onBack: () -> Unit) {
    val state = model.uiState.collectAsStateWithLifecycle()
    if (intakeState(state).deleted) LaunchedEffect(Unit) { onBack() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.intake_schema_title)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                },
                actions = IntakeScreenTopAppBarActions(model, state) as @Composable RowScope.() -> Unit
            )
        }
    ) { paddingValues ->
        LazyColumn(Modifier.padding(paddingValues)) {
            item(content = IntakeScreenMedicineInfoItem(state) as @Composable LazyItemScope.() -> Unit)
            item(content = IntakeScreenSchemaTypeItem(model, state) as @Composable LazyItemScope.() -> Unit)
            item(content = IntakeScreenDaysPickerItem(model, state) as @Composable LazyItemScope.() -> Unit)
            item(content = IntakeScreenIntervalItem(model, state) as @Composable LazyItemScope.() -> Unit)
            item(content = IntakeScreenPeriodItem(model, state) as @Composable LazyItemScope.() -> Unit)
            item(content = IntakeScreenAmountItem(model, state) as @Composable LazyItemScope.() -> Unit)
        }
    }
}

/**
 * Reads the screen's state; the items call it to read the current value.
 */
internal fun intakeState(state: State<IntakeState>): IntakeState = state.value

/**
 * The menu of the viewing mode: edit the schema or delete it. Either closes the menu.
 */
internal class IntakeScreenMenuContent(
    private val model: IntakeViewModel,
    private val expanded: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) = drawIntakeContent(composer, changed) {
        DropdownMenuItem(
            text = { Text(stringResource(R.string.intake_schema_edit)) },
            onClick = { expanded.value = false; model.edit() }
        )
        DropdownMenuItem(
            text = { Text(stringResource(R.string.intake_schema_delete)) },
            onClick = { expanded.value = false; model.delete() }
        )
    }
}

// Cached composable lambdas of the intake screen's top bar actions
internal object ComposableSingletonsIntakeScreen {
    /** The menu button's icon. */
    internal val menuIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.MoreVert, stringResource(R.string.intake_schema_menu))
    }

    /** The save button's icon. */
    internal val saveIcon: @Composable () -> Unit = {
        Icon(Icons.Filled.Check, stringResource(R.string.text_save))
    }
}
