/*
 * Serializable route types for type-safe navigation; each argument's default is what toRoute
 * yields when a caller omits it.
 */
package ru.cyvolor.homemedkit.ui.navigation

import kotlinx.serialization.Serializable
import ru.cyvolor.homemedkit.utils.enums.IntakeTab

/**
 * Маршруты приложения.
 */
@Serializable
sealed interface Screen {

    @Serializable
    data object Medicines : Screen

    @Serializable
    data class Medicine(val id: Long = 0L) : Screen

    @Serializable
    data object Scanner : Screen

    @Serializable
    data class Intakes(val tab: IntakeTab = IntakeTab.LIST) : Screen

    /**
     * Both ids default to 0L, so callers name only the one they have.
     */
    @Serializable
    data class Intake(val intakeId: Long = 0L, val medicineId: Long = 0L) : Screen

    @Serializable
    data object Permissions : Screen
}
