package ru.cyvolor.homemedkit.data.model

/**
 * Coming intakes of one day; date is "dd.MM.yyyy".
 */
data class IntakeSchedule(
    val date: String,
    val intakes: List<IntakeModel>
)
