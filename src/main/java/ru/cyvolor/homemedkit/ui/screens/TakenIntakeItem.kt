/*
 * Composable row for one taken entry in a day's group of past intakes. It looks up the entry by
 * index and renders it with animated placement and with take and skip handlers bound to the view
 * model. Rows are separated by dividers.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.runtime.remember
import ru.cyvolor.homemedkit.data.model.IntakePast
import ru.cyvolor.homemedkit.data.model.TakenModel
import ru.cyvolor.homemedkit.models.viewModels.IntakesViewModel

class TakenIntakeItem(
    private val items: List<TakenModel>,
    private val viewModel: IntakesViewModel,
    private val past: IntakePast,
) : @Composable @Suppress("FunctionName") (LazyItemScope, Int) -> Unit {

    @Composable
    @Suppress("FunctionName")
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // items is indexed here while the divider check below uses past.intakes, so the two lists
        // are expected to have the same length.
        val taken = items[index]
        // The remembered handlers are rebuilt only when viewModel changes.
        ItemSchedule(
            taken,
            with(scope) { Modifier.animateItem() },
            remember(viewModel) { TakeScheduleFunction(viewModel) },
            remember(viewModel) { SkipScheduleFunction(viewModel) },
        )
        // No divider after the last item of the day
        if (index < past.intakes.lastIndex) {
            // With three intakes, lastIndex is 2, so dividers follow indices 0 and 1 only.
            HorizontalDivider()
        }
    }

}
