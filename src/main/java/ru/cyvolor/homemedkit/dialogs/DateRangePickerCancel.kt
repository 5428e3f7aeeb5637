/*
 * Emits a Text holding the localized cancel string, callable only where a RowScope receiver is
 * available.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@Composable
fun RowScope.DateRangePickerCancel() {
    Text(text = stringResource(R.string.text_cancel))
}
