package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

/**
 * Click on a history record: opens its edit dialog by the record's id.
 */
class TakeScheduleFunction(private val viewModel: IntakesViewModel) : (Long) -> Unit {
    override fun invoke(id: Long) = viewModel.showDialogTaken(id)
}
