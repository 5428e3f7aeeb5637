/*
 * Key or content-type function that returns null for any input.
 */
package ru.cyvolor.homemedkit.ui.screens

object NullItemKey : (Any?) -> Any? {

    override fun invoke(model: Any?): Any? {
        return null
    }

}
