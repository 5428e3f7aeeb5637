/*
 * Shows the localized save string as a Text; the RowScope receiver limits calls to Row-like
 * content.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@Composable
fun RowScope.DatePickerSave() {
    Text(text = stringResource(R.string.text_save))
}
