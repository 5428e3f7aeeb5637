/*
 * Draws one Tab per IntakeTab entry and marks as selected the tab whose ordinal equals the pager's
 * current page. A click launches an animated scroll in the given coroutine scope, and all labels
 * share one mutable max font size state.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.Tab
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.TextUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.utils.enums.IntakeTab

class IntakeTabsContent(
    private val pagerState: PagerState,
    private val scope: CoroutineScope,
    private val maxFontSize: MutableState<TextUnit>,
) : @Composable @Suppress("FunctionName") () -> Unit {

    @Composable
    @Suppress("FunctionName")
    override fun invoke() {
        // Tab order and pager pages must line up, because each tab's ordinal is used as its page
        // number.
        IntakeTab.entries.forEach { tab ->
            Tab(
                selected = pagerState.currentPage == tab.ordinal,
                onClick = {
                    scope.launch { pagerState.animateScrollToPage(tab.ordinal) }
                },
                text = {
                    StyledTabLabel(
                        tab = tab,
                        maxFontSize = maxFontSize,
                    )
                },
            )
        }
    }

}
