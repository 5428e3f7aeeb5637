/*
 * Adapts a key function of position and TakenModel into a function of position alone, passing the
 * index through.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.TakenModel

class IndexedTakenKey(
    private val key: (index: Int, TakenModel) -> Any,
    private val items: List<TakenModel>,
) : (Int) -> Any {

    override fun invoke(
        index: Int,
    ): Any {
        return key.invoke(
            index,
            items[index],
        )
    }

}
