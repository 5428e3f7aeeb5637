package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.UiText

/**
 * One intake card of the schedule or the history: id is the record's id (the schema's id in the
 * schedule), time is "H:mm".
 */
data class IntakeModel(
    val id: Long,
    val taken: Boolean,
    val title: String,
    val doseAmount: UiText,
    val image: String,
    val time: String
)
