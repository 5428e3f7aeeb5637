/*
 * Shows a screen with one pager tab per IntakeTab entry: the first tab lists intake schemes, the
 * PAST tab lists recorded intakes grouped by day, and the other tabs list the planned schedule
 * grouped by day. IntakesScreen collects all of its data and dialog flags from IntakesViewModel,
 * and every user action goes back to the view model as a method reference or event. The view model
 * then changes its flows, and the screen recomposes. At the end of the Scaffold content, one
 * dialog at most is chosen from the state flags. DialogAddTaken keeps its input in local
 * remembered state and hands it to the view model only when OK is pressed, while DialogTaken takes
 * all of its values from TakenState and reports changes through TakenEvent.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.DatePickerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.ListItemDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SelectableDates
import androidx.compose.material3.SingleChoiceSegmentedButtonRow
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TimePicker
import androidx.compose.material3.TimePickerState
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.material3.rememberTimePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.time.LocalTime
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.model.Intake
import ru.cyvolor.homemedkit.data.model.IntakeModel
import ru.cyvolor.homemedkit.data.model.MedicineMain
import ru.cyvolor.homemedkit.dialogs.TimePickerDialog
import ru.cyvolor.homemedkit.models.events.TakenEvent
import ru.cyvolor.homemedkit.models.states.TakenState
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel
import ru.cyvolor.homemedkit.ui.navigation.Screen
import ru.cyvolor.homemedkit.utils.FORMAT_DD_MM_YYYY
import ru.cyvolor.homemedkit.utils.FORMAT_H_MM
import ru.cyvolor.homemedkit.utils.Preferences
import ru.cyvolor.homemedkit.utils.enums.IntakeTab
import ru.cyvolor.homemedkit.utils.getDateTime

/**
 * Главное представление для демонстрации расписаний приемов и истории всех реализованных приемов.
 *
 * @param navigateToIntake Переход на экран редактирования приема по его id.
 * @param backClick Вызывается при нажатии на клавишу системы "Назад".
 *
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun IntakesScreen(
    navigateToIntake: (Long) -> Unit,
    backClick: () -> Unit
) {
    // Each flow below is collected with collectAsStateWithLifecycle, so reading .value inside the
    // Scaffold makes the part that reads it recompose when the view model emits. The pager starts
    // on the tab saved in the start-page preference when that route is Screen.Intakes, and
    // otherwise on page 0. One LazyListState is remembered per tab in the order of
    // IntakeTab.entries. The go-to-date dialog relies on that order, because it looks up the list
    // state by the current page index.
    val viewModel: IntakesViewModel = viewModel()

    /** Состояние схем приема */
    val state = viewModel.state.collectAsStateWithLifecycle()

    /** Список лекарств */
    val medicines = viewModel.medicines.collectAsStateWithLifecycle()

    /** Список схем приема */
    val intakes = viewModel.intakes.collectAsStateWithLifecycle()

    /** Список расписания приемов схем */
    val schedule = viewModel.schedule.collectAsStateWithLifecycle()

    /** Список фактических приемов */
    val taken = viewModel.taken.collectAsStateWithLifecycle()

    /** Состояние диалога редактирования фактического приема */
    val takenState = viewModel.takenState.collectAsStateWithLifecycle()

    /** Корутинный скоп */
    val scope = rememberCoroutineScope()

    /** Страницы - вкладки */
    val pages = IntakeTab.entries

    /** Состояние вкладок */
    val pagerState = rememberPagerState(
        initialPage = when (val route = Preferences.startPage.route) {
            is Screen.Intakes -> route.tab.ordinal
            else -> 0
        },
        pageCount = { pages.size }
    )

    /** Состояние списков */
    val lazyListStates: List<LazyListState> = pages.map { rememberLazyListState() }

    // The system Back press goes straight to the caller's backClick and is not used to close the
    // dialogs on this screen.
    BackHandler(onBack = backClick)

    // Every dialog below is composed inside the Scaffold content, after the tab column. The
    // dialogs therefore depend only on the view model flags, not on which tab is visible.
    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {
                    OutlinedTextField(
                        value = state.value.search,
                        onValueChange = viewModel::setSearch,
                        placeholder = { Text(stringResource(R.string.text_enter_product_name)) },
                        leadingIcon = { Icon(Icons.Filled.Search, null) },
                        singleLine = true
                    )
                },
                modifier = Modifier.drawBehind {
                    // Draws a light gray line, 4 pixels wide, along the bottom edge of the app
                    // bar, at y equal to the bar height. It separates the search field from the
                    // tab row.
                    drawLine(
                        color = Color.LightGray,
                        start = Offset(0f, size.height),
                        end = Offset(size.width, size.height),
                        strokeWidth = 4f
                    )
                },
                actions = {
                    // переход к дате доступен на вкладках с датами
                    if (IntakeTab.entries[pagerState.currentPage] != IntakeTab.entries.first())
                        IconButton(onClick = viewModel::showDialogDate) {
                            // Tapping the icon only raises the showDialogDate flag in the view
                            // model. The when block at the end then shows DialogGoToDate, whose
                            // callback reads the tab and list state of the page that is current at
                            // that moment.
                            Icon(Icons.Filled.DateRange, null)
                        }
                }
            )
        },
        floatingActionButton = {
            /** FAB видно только на вкладке с историей приемов */
            if (pages[pagerState.currentPage] == IntakeTab.PAST) FloatingActionButton(
                onClick = viewModel::showDialogAddTaken,
                content = { Icon(Icons.Filled.Add, null) }
            )
        },
        content = { paddingValues ->
            val titleSmall = MaterialTheme.typography.titleSmall
            val fontSize = remember { mutableStateOf(titleSmall.fontSize) }

            Column(modifier = Modifier.padding(paddingValues)) {
                // All tab titles share one fontSize state, which starts at titleSmall. When any
                // title overflows, the shared size is multiplied by 0.9, the titles lay out again,
                // and this repeats until they all fit. For example, 14sp becomes 12.6sp and then
                // 11.34sp. The size is never increased again while this content stays in
                // composition. Clicking a tab animates the pager to that index in the remembered
                // coroutine scope.
                TabRow(
                    selectedTabIndex = pagerState.currentPage,
                    tabs = {
                        IntakeTab.entries.forEachIndexed { index, tab ->
                            Tab(
                                selected = pagerState.currentPage == index,
                                onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                                text = {
                                    // уменьшение шрифта, пока заголовок не поместится
                                    Text(
                                        text = stringResource(tab.title),
                                        fontSize = fontSize.value,
                                        softWrap = false,
                                        maxLines = 1,
                                        onTextLayout = {
                                            if (it.hasVisualOverflow) fontSize.value = fontSize.value * 0.9f
                                        }
                                    )
                                }
                            )
                        }
                    }
                )

                // выравнивание пейджера по текущей странице
                LaunchedEffect(pagerState) { pagerState.scrollToPage(pagerState.currentPage) }

                // Страница с pagerState
                HorizontalPager(
                    state = pagerState,
                    modifier = Modifier.fillMaxSize(),
                    verticalAlignment = Alignment.Top
                ) { page ->
                    LazyColumn(
                        state = lazyListStates[page],
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(bottom = paddingValues.calculateBottomPadding())
                    ) {
                        // The branches are checked in order. PAST is matched first, then the first
                        // tab, and every other tab falls to the schedule branch. If PAST were also
                        // the first entry, it would show recorded intakes, not schemes.
                        when (IntakeTab.entries[page]) {
                            // Each day adds one header item with its date and then one item per
                            // intake. A day with an empty intake list still shows its header.
                            IntakeTab.PAST -> taken.value.forEach { day ->
                                item { TextDate(day.date) }
                                // A tap passes the intake id to showDialogTaken, which opens the
                                // edit dialog. A long press passes it to showDialogDelete, but
                                // ItemSchedule only forwards the long press for intakes that are
                                // not marked as taken.
                                items(day.intakes) { intake ->
                                    ItemSchedule(
                                        item = intake,
                                        modifier = Modifier,
                                        onClick = viewModel::showDialogTaken,
                                        onLongClick = viewModel::showDialogDelete
                                    )
                                }
                            }

                            // Scheme cards have no date headers. Tapping a card navigates by
                            // intakeId and does not open a dialog.
                            IntakeTab.entries.first() -> items(intakes.value) { intake ->
                                ItemIntake(intake, Modifier, navigateToIntake)
                            }

                            else -> schedule.value.forEach { day ->
                                item { TextDate(day.date) }
                                // Schedule rows pass no callbacks, so taps and long presses on
                                // them call nothing.
                                items(day.intakes) { intake -> ItemSchedule(intake, Modifier) }
                            }
                        }
                    }
                }
            }

            when {
                // диалог редактирования фактического приема
                state.value.showDialog -> DialogTaken(takenState.value, viewModel::onTakenEvent)
                // диалог подтверждение удаления фактического приема
                state.value.showDialogDelete -> DialogDeleteTaken(
                    viewModel::hideDialogDelete,
                    viewModel::deleteTaken
                )
                // диалог перехода к дате
                state.value.showDialogDate -> DialogGoToDate(
                    viewModel::hideDialogDate,
                    { viewModel.scrollToClosest(pages[pagerState.currentPage], lazyListStates[pagerState.currentPage], it) }
                )
                // диалог создания вручную фактического приема
                state.value.showDialogAddTaken -> DialogAddTaken(
                    medicines.value,
                    viewModel::addTaken,
                    viewModel::hideDialogAddTaken
                )
            }
        }
    )
}

/**
 * Карточка схемы приема.
 *
 * @param intake Схема.
 * @param modifier Modifier используемый при переходе к редактированию схемы приема по клику на карточку.
 * @param navigateToIntake Переход на экран редактирования приема по его id
 */
@Composable
fun ItemIntake(
    intake: Intake,
    modifier: Modifier,
    navigateToIntake: (Long) -> Unit
) {
    // Inactive schemes are tinted with onSurface at 15% alpha, while active ones keep the default
    // list item container color.
    val color = if (intake.active)
        ListItemDefaults.containerColor
    else MaterialTheme.colorScheme.onSurface.copy(alpha = 0.15f)

    // The scheme title is the overline, the days are the headline, the time is the supporting
    // line, and the interval is trailing. The title and days are cut to one line with an ellipsis.
    ListItem(
        headlineContent = {
            Text(
                text = intake.days.asString(), maxLines = 1, softWrap = false,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyMedium
            )
        },
        modifier = modifier.clickable { navigateToIntake(intake.intakeId) },
        overlineContent = {
            Text(
                text = intake.title, maxLines = 1, softWrap = false,
                overflow = TextOverflow.Ellipsis,
                color = ListItemDefaults.colors().headlineColor,
                style = MaterialTheme.typography.bodyLarge
            )
        },
        supportingContent = { Text(text = intake.time, maxLines = 1) },
        leadingContent = { MedicineImage(intake.image, Modifier.size(56.dp)) },
        trailingContent = { Text(text = intake.interval.asString()) },
        colors = ListItemDefaults.colors(containerColor = color)
    )
}

/**
 * Лист перехода к определенной дате.
 *
 * @param onDismiss Закрытие диалога.
 * @param onScroll Прокрутка к наиболее близкой дате.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DialogGoToDate(
    onDismiss: () -> Unit,
    onScroll: (Long) -> Unit
) {
    // The picker starts with no date selected. OK stays disabled until a date is picked, which is
    // why OK reads selectedDateMillis with !!.
    val state = rememberDatePickerState()

    // OK only calls onScroll with the picked millis and does not call onDismiss itself. Cancel and
    // outside taps call onDismiss.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = { onScroll(state.selectedDateMillis!!) },
                enabled = state.selectedDateMillis != null
            ) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) }
        }
    ) { DatePicker(state = state, showModeToggle = false) }
}

/**
 * Диалог создания фактического приема вручную.
 *
 * @param medicines Список лекарств.
 * @param onAdd Подтверждение создания.
 * @param onHide Закрытие диалога.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DialogAddTaken(
    medicines: List<MedicineMain>,
    onAdd: (MedicineMain, String, DatePickerState, TimePickerState) -> Unit,
    onHide: () -> Unit
) {
    /** Состояние выбора даты */
    val datePickerState = rememberDatePickerState(
        selectableDates = object : SelectableDates {
            // The picker passes the UTC midnight that starts each day. Today is selectable,
            // because its midnight is already in the past, and every later day is disabled.
            override fun isSelectableDate(utcTimeMillis: Long): Boolean =
                utcTimeMillis <= System.currentTimeMillis()
        }
    )

    /** Состояние выбора времени */
    val timePickerState = rememberTimePickerState(
        initialHour = 12,
        initialMinute = 0,
        is24Hour = true
    )

    /** Отобразить меню выбора лекарства */
    val showMedicineMenu = remember { mutableStateOf(false) }

    /** Отобразить пикер выбора даты */
    val showDate = remember { mutableStateOf(false) }

    /** Отобразить пикер выбора времени */
    val showTime = remember { mutableStateOf(false) }

    /** Лекарство */
    val medicine = remember { mutableStateOf<MedicineMain?>(null) }

    /** Количество */
    val amount = remember { mutableStateOf("") }

    /** Дата */
    val date = remember { mutableLongStateOf(-1L) }

    /** Время */
    val time = remember { mutableStateOf(Pair(-1, -1)) }

    /**
     * Валидация вводимого количества: принимаются только числа, запятая заменяется точкой.
     */
    fun validateAmount(input: String) {
        // A non-empty input is kept only if it parses as a Double after commas become dots.
        // Otherwise the previous value stays, so typing "1,5" stores "1.5" and then typing "1.5a"
        // leaves "1.5". Clearing the field always empties it.
        if (input.isNotEmpty()) {
            if (input.replace(',', '.').toDoubleOrNull() != null)
                amount.value = input.replace(',', '.')
        } else amount.value = ""
    }

    /**
     * Валидация даты.
     *
     * @return Возвращает интерпретированную дату в необходимом формате.
     */
    fun validateDate(date: Long): String {
        // -1 means no date has been confirmed in the date picker yet, so the field shows nothing.
        if (date == -1L) return ""

        // The confirmed millis are converted by getDateTime and formatted with FORMAT_DD_MM_YYYY
        // for display only. The raw millis stay in date.
        return getDateTime(date).format(FORMAT_DD_MM_YYYY)
    }

    /**
     * Валидация времени.
     */
    fun validateTime(time: Pair<Int, Int>): String {
        // (-1, -1) means no time has been confirmed yet, so only the hour needs checking.
        if (time.first == -1) return ""

        // Builds a LocalTime from the confirmed hour and minute, for example (9, 5), and formats
        // it with FORMAT_H_MM.
        return LocalTime.of(time.first, time.second).format(FORMAT_H_MM)
    }

    // OK needs a medicine, a non-empty amount, a confirmed date and a confirmed time. onAdd
    // receives the picker states, which get back the confirmed date and time first, as a picker
    // may still hold a value that was picked and then cancelled.
    AlertDialog(
        onDismissRequest = onHide,
        confirmButton = {
            TextButton(
                onClick = {
                    if (medicine.value != null) {
                        // Because of the enabled condition, date and time are not the -1
                        // placeholders when this runs, so the picker states get real values.
                        datePickerState.selectedDateMillis = date.longValue
                        timePickerState.hour = time.value.first
                        timePickerState.minute = time.value.second
                        // The amount is passed as the validated string, not as a number. This
                        // click handler never calls onHide, so whether the dialog closes after
                        // adding is left to onAdd's caller.
                        onAdd(medicine.value!!, amount.value, datePickerState, timePickerState)
                    }
                },
                enabled = medicine.value != null
                        && amount.value.isNotEmpty()
                        && date.longValue != -1L
                        && time.value != Pair(-1, -1)
            ) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = onHide) { Text(stringResource(android.R.string.cancel)) }
        },
        title = { Text(stringResource(R.string.intake_title_add_taken)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The Box gives the DropdownMenu an anchor, so the menu opens at the medicine
                // field.
                Box {
                    // The field is read-only and ignores typing. It shows an empty string until a
                    // medicine is chosen from the menu.
                    OutlinedTextField(
                        value = medicine.value?.productName ?: "",
                        onValueChange = { },
                        readOnly = true,
                        label = { Text(stringResource(R.string.intake_text_medicine)) },
                        trailingIcon = {
                            IconButton(onClick = { showMedicineMenu.value = true }) {
                                // Opening the menu is the only way to choose a medicine.
                                Icon(Icons.Filled.ArrowDropDown, null)
                            }
                        }
                    )
                    // Closing the menu without a choice keeps the medicine that was chosen before,
                    // if any.
                    DropdownMenu(
                        expanded = showMedicineMenu.value,
                        onDismissRequest = { showMedicineMenu.value = false }
                    ) {
                        // Picking an item stores it and closes the menu. With an empty medicines
                        // list the menu has no items, so OK stays disabled.
                        medicines.forEach { item ->
                            DropdownMenuItem(
                                text = { Text(item.productName) },
                                onClick = {
                                    medicine.value = item
                                    showMedicineMenu.value = false
                                }
                            )
                        }
                    }
                }

                // Every keystroke goes through validateAmount, so the amount state only ever holds
                // an empty string or text that parsed as a number.
                OutlinedTextField(
                    value = amount.value,
                    onValueChange = { validateAmount(it) },
                    label = { Text(stringResource(R.string.intake_text_amount)) },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true
                )

                // The field shows the confirmed date from date. It changes only when OK is pressed
                // in the date picker, not while a date is being picked.
                OutlinedTextField(
                    value = validateDate(date.longValue),
                    onValueChange = { },
                    readOnly = true,
                    label = { Text(stringResource(R.string.intake_text_date)) },
                    trailingIcon = {
                        IconButton(onClick = { showDate.value = true }) {
                            // The icon opens the date picker dialog below.
                            Icon(Icons.Filled.DateRange, null)
                        }
                    }
                )

                // The field shows the confirmed time from time. It changes only when the time
                // picker is confirmed.
                OutlinedTextField(
                    value = validateTime(time.value),
                    onValueChange = { },
                    readOnly = true,
                    label = { Text(stringResource(R.string.intake_text_time)) },
                    trailingIcon = {
                        IconButton(onClick = { showTime.value = true }) {
                            // The icon opens the time picker dialog below.
                            Icon(Icons.Filled.Edit, null)
                        }
                    }
                )
            }
        }
    )

    // The two pickers are exclusive through else-if. If both flags were set, only the date picker
    // would be shown until it is closed.
    if (showDate.value) {
        // The picker edits the same datePickerState that is later passed to onAdd. OK copies its
        // selection into date, and Cancel or an outside tap leaves date as it was.
        DatePickerDialog(
            onDismissRequest = { showDate.value = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        datePickerState.selectedDateMillis?.let { date.longValue = it }
                        showDate.value = false
                    },
                    enabled = datePickerState.selectedDateMillis != null
                ) { Text(stringResource(android.R.string.ok)) }
            },
            dismissButton = {
                TextButton(onClick = { showDate.value = false }) {
                    // Cancel only hides the picker. Any date picked in it stays in datePickerState
                    // but is not copied into date.
                    Text(stringResource(android.R.string.cancel))
                }
            }
        ) { DatePicker(state = datePickerState, showModeToggle = false) }
    } else if (showTime.value) {
        // The time picker starts at 12:00 in 24-hour mode. Confirming copies the hour and minute
        // into time, and dismissing leaves time unchanged.
        TimePickerDialog(
            onDismiss = { showTime.value = false },
            onConfirm = {
                time.value = Pair(timePickerState.hour, timePickerState.minute)
                showTime.value = false
            }
        ) { TimePicker(state = timePickerState) }
    }
}

/**
 * Диалог редактирования фактического приема.
 *
 * @param takenState Состояние диалога.
 * @param onEvent Обработчик событий диалога.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun DialogTaken(
    takenState: TakenState,
    onEvent: (TakenEvent) -> Unit
) {
    // The Android context is taken from composition so it can be sent with the SaveTaken event
    // when OK is pressed.
    val context = LocalContext.current
    // Index 0 means not taken and index 1 means taken. These indexes match takenState.selection
    // and the values sent in SetTaken.
    val segments = listOf<String>(
        stringResource(R.string.intake_text_not_taken),
        stringResource(R.string.intake_text_taken)
    )

    // When showPicker is true, the time picker is composed before the AlertDialog. Confirming
    // sends SetFactTime and dismissing sends ShowTimePicker(false).
    if (takenState.showPicker) {
        TimePickerDialog(
            onDismiss = { onEvent(TakenEvent.ShowTimePicker(false)) },
            onConfirm = { onEvent(TakenEvent.SetFactTime) }
        ) { TimePicker(state = takenState.pickerState) }
    }

    // OK needs a medicine, and it also needs either stock not below the dose or an intake already
    // marked as taken. For example, with prodAmount 2 and amount 3, OK is disabled while taken is
    // false and enabled when taken is true.
    AlertDialog(
        onDismissRequest = { onEvent(TakenEvent.HideDialog) },
        confirmButton = {
            TextButton(
                onClick = { onEvent(TakenEvent.SaveTaken(context)) },
                enabled = takenState.medicine != null
                        && (!(takenState.medicine.prodAmount < takenState.amount) || takenState.taken)
            ) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = {
            TextButton(onClick = { onEvent(TakenEvent.HideDialog) }) {
                // Cancel and an outside tap both send the same HideDialog event.
                Text(stringResource(android.R.string.cancel))
            }
        },
        title = { Text(stringResource(R.string.intake_title_taken)) },
        text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Inside this block, productName, date, scheduled, actual, selection,
                    // medicine, amount and taken are read from takenState.
                    with(takenState) {
                        /** Наименование и количество медикамента */
                        OutlinedTextField(
                            value = productName,
                            onValueChange = { },
                            readOnly = true,
                            label = { Text(stringResource(R.string.intake_text_medicine)) },
                            singleLine = true
                        )

                        /** Дата приема */
                        OutlinedTextField(
                            value = date,
                            onValueChange = { },
                            readOnly = true,
                            label = { Text(stringResource(R.string.intake_text_date)) }
                        )

                        // The scheduled and actual fields each take half of the row. The actual
                        // field is disabled, so it never takes focus, but its disabled colors are
                        // set to look like an active field. Its clickable modifier opens the time
                        // picker only when selection is 1, meaning the intake is taken.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.spacedBy(12.dp),
                            verticalAlignment = Alignment.Top
                        ) {
                            /** Принять согласно назначению */
                            OutlinedTextField(
                                value = scheduled,
                                onValueChange = { },
                                modifier = Modifier.weight(0.5f),
                                readOnly = true,
                                label = { Text(stringResource(R.string.intake_text_scheduled)) }
                            )
                            /** Принять */
                            OutlinedTextField(
                                value = actual.asString(),
                                onValueChange = { },
                                modifier = Modifier
                                    .weight(0.5f)
                                    .clickable(
                                        enabled = selection == 1,
                                        onClick = { onEvent(TakenEvent.ShowTimePicker(true)) }
                                    ),
                                enabled = false,
                                readOnly = selection == 0,
                                label = { Text(stringResource(R.string.intake_text_actual)) },
                                colors = TextFieldDefaults.colors(
                                    disabledTextColor = MaterialTheme.colorScheme.onSurface,
                                    disabledContainerColor = Color.Transparent,
                                    disabledLabelColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                    disabledPlaceholderColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                    disabledLeadingIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                                    disabledIndicatorColor = MaterialTheme.colorScheme.outline
                                )
                            )
                        }

                        /** Возможность отметить прием как неприем, если мало лекарства */
                        if (medicine == null) {
                            // With the medicine gone, a read-only status field is shown instead of
                            // the taken toggle, and OK stays disabled.
                            OutlinedTextField(
                                value = stringResource(R.string.text_medicine_deleted),
                                onValueChange = { },
                                modifier = Modifier.width(OutlinedTextFieldDefaults.MinWidth),
                                readOnly = true,
                                label = { Text(stringResource(R.string.intake_text_status)) }
                            )

                        } else if (medicine.prodAmount < amount && !taken) {
                            // When stock is below the dose and the intake is not taken, the toggle
                            // is replaced by an error-colored "not taken" label. That way the
                            // intake cannot be switched to taken here.
                            OutlinedTextField(
                                value = stringResource(R.string.text_medicine_amount_not_enough),
                                onValueChange = { },
                                modifier = Modifier.width(OutlinedTextFieldDefaults.MinWidth),
                                readOnly = true,
                                label = {
                                    Text(
                                        text = segments.first(),
                                        modifier = Modifier
                                            .background(
                                                MaterialTheme.colorScheme.background,
                                                MaterialTheme.shapes.extraSmall
                                            )
                                            .padding(horizontal = 4.dp),
                                        color = MaterialTheme.colorScheme.error
                                    )
                                }
                            )
                        } else {
                            // Each segment sends SetTaken with its index. The segment matching
                            // selection is shown as selected.
                            SingleChoiceSegmentedButtonRow(
                                modifier = Modifier.size(
                                    width = OutlinedTextFieldDefaults.MinWidth,
                                    height = OutlinedTextFieldDefaults.MinHeight
                                ),
                                content = { segments.indices.forEach { index ->
                                    SegmentedButton(
                                        selected = index == selection,
                                        onClick = { onEvent(TakenEvent.SetTaken(index)) },
                                        shape = SegmentedButtonDefaults.itemShape(
                                            index,
                                            segments.size
                                        ),
                                        label = { Text(segments[index]) }
                                    )
                                } }
                            )
                        }
                    }
                }
            }
    )
}

/**
 * Диалог подтверждения удаления фактического приема.
 */
@Composable
private fun DialogDeleteTaken(onDismiss: () -> Unit, onDelete: () -> Unit) {
    // OK calls only onDelete and does not call onDismiss, so closing the dialog after deleting is
    // left to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDelete) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(android.R.string.cancel)) } },
        title = { Text(stringResource(R.string.intake_title_delete_taken)) },
        text = { Text(stringResource(R.string.intake_text_delete_taken)) }
    )
}

/**
 * Дата перед списком.
 *
 * @param text Дата в определенном формате.
 */
@Composable
internal fun TextDate(text: String) =
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.background)
            .padding(horizontal = 12.dp, vertical = 24.dp),
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.W500)
    )

/**
 * Карточка расписания приема или фактического приема.
 *
 * @param item Расписание приема или фактический прием с информацией о медикаменте.
 * @param modifier Modifier карточки.
 * @param onClick Реализация к клику.
 * @param onLongClick Реализация к долгому нажатию, вызывается только для непринятых приемов.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ItemSchedule(
    item: IntakeModel,
    modifier: Modifier,
    onClick: ((Long) -> Unit)? = null,
    onLongClick: ((Long) -> Unit)? = null
) {
    // Taps always forward the item id when onClick is given. Long presses are dropped for intakes
    // already taken, so only untaken items can reach the delete dialog. If a callback is null,
    // that gesture does nothing.
    val m = modifier.combinedClickable(
        onClick = { onClick?.invoke(item.id) },
        onLongClick = { if (!item.taken) onLongClick?.invoke(item.id) }
    )
    // Taken intakes use primaryContainer at 35% alpha, and untaken ones use errorContainer at 65%
    // alpha.
    val color = if (item.taken)
        MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.35f)
    else MaterialTheme.colorScheme.errorContainer.copy(alpha = 0.65f)

    // The headline shows the title on one line without wrapping. The dose is the supporting line,
    // the image is 40dp, the time is trailing in labelLarge, and no overline is shown.
    ListItem(
        headlineContent = { Text(text = item.title, maxLines = 1, softWrap = false) },
        modifier = m,
        overlineContent = null,
        supportingContent = { Text(text = item.doseAmount.asString()) },
        leadingContent = { MedicineImage(item.image, Modifier.size(40.dp)) },
        trailingContent = {
            Text(text = item.time, style = MaterialTheme.typography.labelLarge)
        },
        colors = ListItemDefaults.colors(containerColor = color)
    )
}
