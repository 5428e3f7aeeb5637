/*
 * Shows the medicine list and sends its add options to the scanner or to the medicine screen. The
 * manual option passes id 0, which opens Screen.Medicine(0).
 */
package ru.cyvolor.homemedkit.ui.navigation

import android.app.Activity
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.cyvolor.homemedkit.ui.screens.MedicinesScreen

internal class MedicinesDestination(
    private val navigator: NavHostController,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // backClick is null whenever an entry lies below this one, so Back stays with the
        // navigator. At the bottom of the stack it finishes the activity, and the cast needs the
        // controller's context to be an Activity.
        MedicinesScreen(
            navigateToScanner = remember(navigator) { { navigator.navigate(Screen.Scanner) } },
            navigateToMedicine = remember(navigator) { { id: Long -> navigator.navigate(Screen.Medicine(id)) } },
            // Back leaves the app only from the start page, so only there the screen asks first.
            backClick = if (navigator.previousBackStackEntry != null) null
            else remember(navigator) { { (navigator.context as Activity).finish() } },
        )
    }
}
