/*
 * Suspends until the pager finishes an animated scroll to the page.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(
    pagerState: PagerState,
    page: Int,
) {
    pagerState.animateScrollToPage(
        page = page
    )
}
