/*
 * A callable wrapper that goes up one destination through navigateUp and drops its result.
 */
package ru.cyvolor.homemedkit.ui.navigation

import androidx.navigation.NavHostController

internal class NavigateUpAction(private val navigator: NavHostController) : () -> Unit {
    override fun invoke() {
        navigator.navigateUp()
    }
}
