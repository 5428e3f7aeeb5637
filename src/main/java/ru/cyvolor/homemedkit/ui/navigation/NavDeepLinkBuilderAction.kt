package ru.cyvolor.homemedkit.ui.navigation

import androidx.navigation.NavDeepLinkDslBuilder

// Default deep link configuration: leaves the builder unchanged
object NavDeepLinkBuilderAction : (NavDeepLinkDslBuilder) -> Unit {
    /**
     * Adds no URI pattern, action or MIME type to the builder.
     */
    override fun invoke(builder: NavDeepLinkDslBuilder) = Unit
}
