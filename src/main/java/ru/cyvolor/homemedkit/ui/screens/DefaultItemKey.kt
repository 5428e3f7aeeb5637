/*
 * Turns a per-intake key function into an index-based one by resolving the position through items.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.Intake

class DefaultItemKey(
    private val key: (Intake) -> Any,
    private val items: List<Intake>,
) : (Int) -> Any {

    override fun invoke(
        index: Int,
    ): Any {
        return key.invoke(items[index])
    }

}
