/*
 * Composable row for a lazy list of intakes that looks up the intake at the given index, renders
 * it with animated placement and draws a divider below it.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.Intake

class IntakeRowItem(
    private val items: List<Intake>,
    private val navigateToIntake: (Long) -> Unit,
) : @Composable @Suppress("FunctionName") (LazyItemScope, Int) -> Unit {

    @Composable
    @Suppress("FunctionName")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val intake = items[index]

        // animateItem is a LazyItemScope extension, so the scope passed in is needed to build the
        // modifier.
        ItemIntake(
            intake,
            with(scope) { Modifier.animateItem() },
            navigateToIntake,
        )

        HorizontalDivider()
    }

}
