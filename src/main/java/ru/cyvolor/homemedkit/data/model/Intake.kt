package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.UiText

/**
 * Intake schema as the schemas tab shows it: days and interval are ready texts, active tells
 * whether today lies within the schema's period.
 */
data class Intake(
    val intakeId: Long,
    val title: String,
    val days: UiText,
    val time: String,
    val interval: UiText,
    val image: String,
    val active: Boolean
)
