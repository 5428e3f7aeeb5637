package ru.cyvolor.homemedkit.data.model

/**
 * Taken and not taken records of one day; date is "dd.MM.yyyy".
 */
data class IntakePast(
    val date: String,
    val intakes: List<TakenModel>
)
