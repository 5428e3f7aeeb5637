/*
 * Shows the localized cancel string as a Text, callable only inside content that provides a
 * RowScope receiver.
 */
package ru.cyvolor.homemedkit.dialogs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import ru.cyvolor.homemedkit.R

@Composable
fun RowScope.DatePickerCancel() {

    Text(
        text = stringResource(R.string.text_cancel)
    )
}
