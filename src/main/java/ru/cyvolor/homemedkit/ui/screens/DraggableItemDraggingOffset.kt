/*
 * Layer block that moves the dragged row vertically by the drag state's current offset, read
 * whenever the layer updates.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import ru.cyvolor.homemedkit.dialogs.DraggableListState

class DraggableItemDraggingOffset(private val state: DraggableListState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope): Unit =
        with(graphicsLayer) { translationY = state.draggingItemOffset }
}
