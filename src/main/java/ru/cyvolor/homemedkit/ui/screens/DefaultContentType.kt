/*
 * Turns a per-intake content-type function into an index-based one by looking up items[index]
 * first.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.Intake

class DefaultContentType(
    private val contentType: (Intake) -> Any?,
    private val items: List<Intake>,
) : (Int) -> Any? {

    override fun invoke(
        index: Int,
    ): Any? {
        return contentType(
            items[index]
        )
    }

}
