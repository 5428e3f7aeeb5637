/*
 * Returns the content type the given lambda yields for the item at a list index.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.MedicineList

internal class ContentTypeAt(
    private val contentType: (MedicineList) -> Any?,
    private val items: List<MedicineList>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
