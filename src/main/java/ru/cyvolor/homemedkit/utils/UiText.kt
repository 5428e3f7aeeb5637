package ru.cyvolor.homemedkit.utils

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/**
 * Текст для экрана: готовая строка или строковый ресурс с аргументами.
 */
sealed interface UiText {

    data class Plain(val value: String) : UiText

    class Resource(@StringRes val id: Int, vararg val args: Any) : UiText

    @Composable
    fun asString(): String = when (this) {
        is Plain -> value
        is Resource -> stringResource(id, *args)
    }
}
