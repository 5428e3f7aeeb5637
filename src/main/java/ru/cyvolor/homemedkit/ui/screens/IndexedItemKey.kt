/*
 * Adapts a key function of position and element into a function of the position alone.
 */
package ru.cyvolor.homemedkit.ui.screens

class IndexedItemKey<T>(
    private val key: (index: Int, T) -> Any,
    private val items: List<T>,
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
