/*
 * Turns a back stack entry of the Screen.Intake route into the schema screen. The route's two ids
 * go to the view model's constructor, and Up goes through the shared NavigateUpAction.
 */
package ru.cyvolor.homemedkit.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.toRoute
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel
import ru.cyvolor.homemedkit.ui.screens.IntakeScreen

/**
 * The intake schema screen: a schema by its id, or with intakeId 0 a new one for medicineId.
 */
internal class IntakeDestination(
    private val navigator: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // toRoute reads both ids from the entry's arguments; an id the caller left out comes back
        // as the 0L default declared in Screen.Intake.
        val route = entry.toRoute<Screen.Intake>()
        val context = LocalContext.current
        // The viewModel initializer runs only while the entry has no IntakeViewModel yet, so it
        // builds the model from the first route read.
        IntakeScreen(
            model = viewModel { IntakeViewModel(MedicineDatabase.getInstance(context), context.applicationContext, route.intakeId, route.medicineId) },
            onBack = remember(navigator) { NavigateUpAction(navigator) },
        )
    }
}
