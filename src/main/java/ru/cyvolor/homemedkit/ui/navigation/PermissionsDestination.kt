/*
 * Shows the permissions screen as a navigation destination, wiring its back and open-settings
 * callbacks to actions built from the held NavHostController.
 */
package ru.cyvolor.homemedkit.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.cyvolor.homemedkit.ui.screens.PermissionsScreen

internal class PermissionsDestination(
    private val navigator: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Keying remember on navigator keeps each callback across recompositions and rebuilds it
        // only when a different controller is passed.
        PermissionsScreen(
            onBack = remember(navigator) { NavigateUpAction(navigator) },
            onOpenSettings = remember(navigator) { NavigateToSettingsAction(navigator) },
        )
    }
}
