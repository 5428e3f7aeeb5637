package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.TakenModel

/**
 * Index-based content type. A constant type lets lazy lists reuse rows across taken items.
 */
class TakenModelType(
    private val items: List<TakenModel>,
) : (Int) -> Any {

    // Every taken item shares the same content type
    override fun invoke(
        index: Int,
    ): Any {
        val item = items[index]
        return TakenModel::class
    }

}
