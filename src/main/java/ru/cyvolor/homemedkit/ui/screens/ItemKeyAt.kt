/*
 * Returns the non-null key the given lambda yields for the item at a list index.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.MedicineList

internal class ItemKeyAt(
    private val key: (MedicineList) -> Any,
    private val items: List<MedicineList>
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
