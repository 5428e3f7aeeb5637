/*
 * Renders one row of the reorderable kit list at a given index. The wrapping Box takes its z-order
 * and vertical offset from the shared drag state. Inside it, a list item pairs the headline with a
 * leading KitSupporting slot and a trailing action, and both of those depend on the ordering flag.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ListItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.zIndex
import kotlinx.coroutines.CoroutineScope
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.dialogs.DraggableListState

class DraggableItemContent(
    private val items: List<Kit>,
    private val state: DraggableListState,
    private val ordering: MutableState<Boolean>,
    private val showState: MutableState<Kit?>,
    private val kitState: MutableState<Kit?>,
    private val scope: CoroutineScope,
    private val dao: KitDAO,
) {
    @Composable
    operator fun LazyItemScope.invoke(idx: Int) {
        val item = items[idx]
        Box(
            modifier = when (idx) {
                // The dragged row is drawn above its neighbours. remember(state) keeps one layer
                // block per state object, and that block reads the offset when the layer updates.
                // If this index also matches previousIndexOfDraggedItem, this branch wins because
                // it is checked first.
                state.draggingItemIndex -> Modifier
                    .zIndex(1f)
                    .graphicsLayer(remember(state) { DraggableItemDraggingOffset(state) })
                // The row the drag has just left stays raised and follows previousItemOffset.
                // Every other row gets placement animation with both fades turned off.
                state.previousIndexOfDraggedItem -> Modifier
                    .zIndex(1f)
                    .graphicsLayer(remember(state) { DraggableItemPreviousOffset(state) })
                else -> Modifier.animateItem(fadeInSpec = null, fadeOutSpec = null)
            },
        ) { ListItem(DraggableItem(item), item) }
    }

    /**
     * The divider is emitted after the list item inside the same Box, and only for kits whose
     * position is above zero.
     */
    @Composable
    private fun ListItem(headline: @Composable () -> Unit, item: Kit): Unit = ListItem(
        headlineContent = headline,
        leadingContent = KitSupporting(ordering.value, item, showState, kitState),
        trailingContent = { KitTrailingAction(scope, dao, item, state, ordering)() }
    ).also { if (item.position > 0) HorizontalDivider() }
}
