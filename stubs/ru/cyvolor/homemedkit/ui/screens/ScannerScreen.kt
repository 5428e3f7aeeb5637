// STAND-IN: the camera scanner. The real scanner reads a medicine's box through the device's
// camera, which does not exist here; this screen only says so and returns on back or its button.
package ru.cyvolor.homemedkit.ui.screens

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.R

@Composable
fun ScannerScreen(navigateUp: () -> Unit) {
    BackHandler(onBack = navigateUp)
    Column(Modifier.fillMaxSize().padding(32.dp)) {
        Text(stringResource(R.string.scanner_stand_in))
        Button(onClick = navigateUp) { Text(stringResource(R.string.text_close)) }
    }
}
