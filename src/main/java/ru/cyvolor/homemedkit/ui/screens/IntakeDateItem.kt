/*
 * Composable lazy-list item that shows the date of one IntakeSchedule as a header.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.cyvolor.homemedkit.data.model.IntakeSchedule

class IntakeDateItem(
    private val schedule: IntakeSchedule,
) : @Composable @Suppress("FunctionName") (LazyItemScope) -> Unit {

    @Composable
    @Suppress("FunctionName")
    override fun invoke(
        scope: LazyItemScope
    ) {
        // The item scope goes unused, since only the schedule's date is rendered.
        TextDate(
            schedule.date,
        )
    }

}
