/*
 * Shows the medicines screen's add button, with the add options stacked above it when the state
 * asks for them, and slides the whole column away while a list scrolls.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import ru.cyvolor.homemedkit.models.states.MedicinesState
import ru.cyvolor.homemedkit.models.viewModels.MedicinesViewModel

/**
 * With an empty listStates, all() is true, so the controls stay shown; the remembered offset
 * lambdas slide by twice the column's height, for example 112 px for a 56 px column, so it starts
 * and ends below its resting place.
 */
internal class MedicinesScreenBody(
    private val listStates: List<LazyListState>,
    private val model: MedicinesViewModel,
    private val state: State<MedicinesState>,
    private val navigateToScanner: () -> Unit,
    private val navigateToMedicine: (Long) -> Unit
) : @Composable () -> Unit {
    // Hidden while any of the lists is being scrolled
    @Composable
    override fun invoke() = AnimatedVisibility(
        visible = listStates.all { it.isScrollInProgress.not() },
        enter = slideInVertically(initialOffsetY = remember { { fullHeight: Int -> fullHeight * 2 } }),
        exit = slideOutVertically(targetOffsetY = remember { { fullHeight: Int -> fullHeight * 2 } }),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Reading state.value here makes a change to showAdding animate the options in or out.
            AnimatedVisibility(
                visible = state.value.showAdding,
            ) {
                AddMedicineOptions(
                    navigateToScanner,
                    navigateToMedicine,
                )
            }

            // The method reference is remembered per model, so onClick stays the same until the
            // model instance changes.
            FloatingActionButton(
                onClick = remember(model) { model::openAddAction },
                content = MedicinesFabContent(),
            )
        }
    }
}
