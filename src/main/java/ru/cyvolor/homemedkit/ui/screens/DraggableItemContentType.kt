package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.dto.Kit

// Content type for the item at the given index; all items share the same (null) type
class DraggableItemContentType(list: List<Kit>) : (Int) -> Any? {
    private val itemAt: (Int) -> Kit = list::get

    override operator fun invoke(idx: Int): Any? {
        // Calls list.get only so an out-of-range idx still throws.
        itemAt(idx)
        return null
    }
}
