/*
 * Composable lazy-list header that renders the date of an IntakePast group, ignoring the item
 * scope.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.cyvolor.homemedkit.data.model.IntakePast

class PastIntakeDateItem(
    private val past: IntakePast,
) : @Composable @Suppress("FunctionName") (LazyItemScope) -> Unit {

    @Composable
    @Suppress("FunctionName")
    override fun invoke(
        scope: LazyItemScope
    ) {
        TextDate(
            past.date,
        )
    }

}
