/*
 * Screens the app can open on start, each bound to its route; three of them open the intakes
 * screen, each on another tab.
 */
package ru.cyvolor.homemedkit.utils.enums

import ru.cyvolor.homemedkit.ui.navigation.Screen

enum class StartPage(val route: Screen) {
    MEDICINES(Screen.Medicines),
    INTAKES_LIST(Screen.Intakes(IntakeTab.LIST)),
    INTAKES_CURRENT(Screen.Intakes(IntakeTab.CURRENT)),
    INTAKES_PAST(Screen.Intakes(IntakeTab.PAST))
}
