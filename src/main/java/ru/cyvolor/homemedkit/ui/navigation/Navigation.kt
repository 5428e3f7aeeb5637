/*
 * Builds the app's Scaffold: a bottom bar and a NavHost that maps each Screen route to its
 * composable. The bar shows only while the current destination is one of the TopLevel routes. Its
 * clicks pop back to the graph start, saving the left tab's entries and restoring the chosen
 * one's. The start page, read from Preferences, is both the graph start and the route reused when
 * its own tab is clicked.
 */
package ru.cyvolor.homemedkit.ui.navigation

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavDestination.Companion.hasRoute
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.ui.screens.IntakesScreen
import ru.cyvolor.homemedkit.ui.screens.ScannerScreen
import ru.cyvolor.homemedkit.utils.Preferences
import kotlin.reflect.KClass

/**
 * Экраны нижней панели.
 */
private enum class TopLevel(val route: Screen, val type: KClass<out Screen>, val title: Int, val icon: ImageVector) {
    MEDICINES(Screen.Medicines, Screen.Medicines::class, R.string.screen_medicines, Icons.Filled.Home),
    /**
     * The bar matches on the type field, not on the route instance, because the Intakes entry on
     * the stack may carry another tab argument.
     */
    INTAKES(Screen.Intakes(), Screen.Intakes::class, R.string.screen_intakes, Icons.Filled.DateRange),
    PERMISSIONS(Screen.Permissions, Screen.Permissions::class, R.string.screen_permissions, Icons.Filled.Notifications)
}

/**
 * Граф навигации: открывается на стартовом экране из настроек, нижняя панель переключает экраны
 * верхнего уровня, "Назад" на них возвращает к стартовому.
 */
@Composable
fun Navigation(navigator: NavHostController) {
    val entry by navigator.currentBackStackEntryAsState()
    // remember reads the preference once, so a changed start page takes effect only after
    // Navigation leaves the composition.
    val startPage = remember { Preferences.startPage.route }

    Scaffold(
        bottomBar = {
            val destination = entry?.destination
            if (destination != null && TopLevel.entries.any { destination.hasRoute(it.type) }) NavigationBar {
                // For the tab of the start page's type, the bar navigates to the start page
                // instance itself. For example, a start page of Screen.Intakes(IntakeTab.PAST)
                // keeps PAST instead of the default LIST.
                TopLevel.entries.forEach { page ->
                    NavigationBarItem(
                        selected = destination.hasRoute(page.type),
                        onClick = {
                            navigator.navigate(if (startPage::class == page.type) startPage else page.route) {
                                // Popping to the graph start stops the stack from growing with
                                // each tab click. launchSingleTop avoids a second copy of the tab
                                // on top.
                                popUpTo(navigator.graph.findStartDestination().id) { saveState = true }
                                launchSingleTop = true
                                restoreState = true
                            }
                        },
                        icon = { Icon(page.icon, null) },
                        label = { Text(stringResource(page.title)) }
                    )
                }
            }
        }
    ) { paddingValues ->
        NavHost(navigator, startPage, Modifier.padding(bottom = paddingValues.calculateBottomPadding())) {
            composable<Screen.Medicines>(content = MedicinesDestination(navigator)::invoke)
            composable<Screen.Medicine>(content = MedicineDestination(navigator)::invoke)
            composable<Screen.Scanner> { ScannerScreen(remember(navigator) { NavigateUpAction(navigator) }) }
            composable<Screen.Intakes> {
                // "Назад" возвращает к стартовому экрану, а на стартовом закрывает приложение
                val activity = LocalActivity.current
                IntakesScreen({ navigator.navigate(Screen.Intake(intakeId = it)) }) {
                    // navigateUp returns false when nothing lies below this entry, and then the
                    // activity finishes. That step is skipped if LocalActivity gives null.
                    if (!navigator.navigateUp()) activity?.finish()
                }
            }
            composable<Screen.Intake>(content = IntakeDestination(navigator)::invoke)
            composable<Screen.Permissions>(content = PermissionsDestination(navigator)::invoke)
        }
    }
}
