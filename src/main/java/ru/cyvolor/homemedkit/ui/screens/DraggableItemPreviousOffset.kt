/*
 * Layer block that moves the row the drag left by previousItemOffset, read at layer time rather
 * than composition.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.ui.graphics.GraphicsLayerScope
import ru.cyvolor.homemedkit.dialogs.DraggableListState

class DraggableItemPreviousOffset(private val state: DraggableListState) : (GraphicsLayerScope) -> Unit {
    override fun invoke(graphicsLayer: GraphicsLayerScope): Unit =
        with(graphicsLayer) { translationY = state.previousItemOffset.value }
}
