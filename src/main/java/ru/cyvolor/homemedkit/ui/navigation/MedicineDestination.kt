/*
 * Shows the medicine screen for the id in the Screen.Medicine route, with two ways out: Up, or the
 * schema screen for a new intake of a medicine.
 */
package ru.cyvolor.homemedkit.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import ru.cyvolor.homemedkit.ui.screens.MedicineScreen

internal class MedicineDestination(
    private val navigator: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The new intake route names only medicineId, so intakeId takes its 0L default. remember
        // keeps the same lambdas while the controller stays the same.
        MedicineScreen(
            id = entry.toRoute<Screen.Medicine>().id,
            navigateUp = remember(navigator) { NavigateUpAction(navigator) },
            navigateToIntake = remember(navigator) { { id: Long -> navigator.navigate(Screen.Intake(medicineId = id)) } },
        )
    }
}
