package ru.cyvolor.homemedkit.dialogs

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onPlaced
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.R

/**
 * Drag to reorder the items of a lazy list. The dragged item follows the finger; when its middle
 * passes over another item the two swap through [onMove] (from, to), and [onDragEnd] runs when
 * the finger lifts. The item left behind slides back to its place by [previousItemOffset].
 */
class DraggableListState(
    private val listState: LazyListState,
    private val scope: CoroutineScope,
    private val onMove: (Int, Int) -> Unit,
    private val onDragEnd: () -> Unit,
) {
    var draggingItemIndex by mutableStateOf<Int?>(null)
        private set

    var previousIndexOfDraggedItem by mutableStateOf<Int?>(null)
        private set

    val previousItemOffset = Animatable(0f)

    /** Finger travel since the drag began */
    private var delta by mutableFloatStateOf(0f)
    private var startY = 0f
    private var initialOffset = 0

    private val draggingItem: LazyListItemInfo?
        get() = listState.layoutInfo.visibleItemsInfo.firstOrNull { it.index == draggingItemIndex }

    /** Shift of the dragged item from its place in the layout */
    val draggingItemOffset: Float
        get() = draggingItem?.let { initialOffset + delta - it.offset } ?: 0f

    fun onDragStart(key: Any, y: Float) {
        listState.layoutInfo.visibleItemsInfo.firstOrNull { it.key == key }?.let {
            draggingItemIndex = it.index
            initialOffset = it.offset
            startY = y
            delta = 0f
        }
    }

    fun onDrag(y: Float) {
        delta = y - startY
        val item = draggingItem ?: return
        val middle = (initialOffset + delta + item.size / 2f).toInt()
        val target = listState.layoutInfo.visibleItemsInfo
            .firstOrNull { it.index != item.index && middle in it.offset..it.offset + it.size } ?: return
        // the list keeps its first visible item in place: hold the scroll when that item moves
        val first = listState.firstVisibleItemIndex
        if (item.index == first || target.index == first)
            scope.launch { listState.scrollToItem(first, listState.firstVisibleItemScrollOffset) }
        onMove(item.index, target.index)
        draggingItemIndex = target.index
    }

    fun onDragStop() {
        val index = draggingItemIndex ?: return
        val offset = draggingItemOffset
        previousIndexOfDraggedItem = index
        draggingItemIndex = null
        scope.launch {
            previousItemOffset.snapTo(offset)
            previousItemOffset.animateTo(0f)
            previousIndexOfDraggedItem = null
        }
        onDragEnd()
    }
}

/**
 * Makes this element the handle that drags the list item with [key]. Finger positions are taken
 * in root coordinates, as the handle itself moves with the item. Labels the handle.
 */
@Composable
fun Modifier.dragHandle(state: DraggableListState, key: Any): Modifier {
    val coordinates = remember { arrayOfNulls<LayoutCoordinates>(1) }
    val label = stringResource(R.string.kits_move)
    return semantics { contentDescription = label }
        .onPlaced { coordinates[0] = it }
        .pointerInput(state, key) {
            fun rootY(position: Offset) = coordinates[0]?.localToRoot(position)?.y ?: position.y
            detectDragGestures(
                onDragStart = { state.onDragStart(key, rootY(it)) },
                onDragEnd = state::onDragStop,
                onDragCancel = state::onDragStop,
            ) { change, _ ->
                change.consume()
                state.onDrag(rootY(change.position))
            }
        }
}
