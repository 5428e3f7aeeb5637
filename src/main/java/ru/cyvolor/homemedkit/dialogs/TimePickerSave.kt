/*
 * Renders a Text with the localized save string, looked up per locale, callable only within
 * RowScope content.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@Composable
fun RowScope.TimePickerSave() {
    Text(
        text = stringResource(R.string.text_save)
    )
}
