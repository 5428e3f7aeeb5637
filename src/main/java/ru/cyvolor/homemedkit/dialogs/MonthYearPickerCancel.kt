/*
 * Displays the cancel string resource as a Text, and its RowScope receiver requires a calling Row
 * scope.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@Composable
fun RowScope.MonthYearPickerCancel() {
    Text(stringResource(id = R.string.text_cancel))
}
