package ru.cyvolor.homemedkit.models.states

/**
 * Intakes screen state: the search text and which dialog is shown.
 */
data class IntakesState(
    val search: String = "",
    val showDialog: Boolean = false,
    val showDialogDelete: Boolean = false,
    val showDialogDate: Boolean = false,
    val showDialogAddTaken: Boolean = false
)
