package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

/**
 * Long press on a not taken history record: asks to delete it by the record's id.
 */
class SkipScheduleFunction(private val viewModel: IntakesViewModel) : (Long) -> Unit {
    override fun invoke(id: Long) = viewModel.showDialogDelete(id)
}
