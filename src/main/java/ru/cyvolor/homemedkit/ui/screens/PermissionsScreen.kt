/*
 * Shows whether the app may post notifications and offers a button that leaves opening the system
 * settings to the caller's onOpenSettings, with back navigation likewise left to onBack. The
 * answer lives in a remembered state that the resume effect refreshes from
 * NotificationManagerCompat on every resume, so a change made in settings shows as soon as the
 * user comes back. The list item reads that state and recomposes with it.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.compose.LifecycleResumeEffect
import ru.cyvolor.homemedkit.R

/**
 * Разрешения приложения: можно ли показывать уведомления и переход в системные настройки.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PermissionsScreen(onBack: () -> Unit, onOpenSettings: () -> Unit) {
    val context = LocalContext.current
    // Starts false, so until the first resume the screen can show the denied text.
    val allowed = remember { mutableStateOf(false) }

    // read again on each return, e.g. from the system settings
    LifecycleResumeEffect(context) {
        // Assigning the state recomposes the supporting text with the granted or denied string.
        allowed.value = NotificationManagerCompat.from(context).areNotificationsEnabled()
        // There is nothing to undo on pause or dispose, but the effect's block must end with this
        // call.
        onPauseOrDispose { }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.screen_permissions)) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, null) }
                }
            )
        }
    ) { paddingValues ->
        Column(Modifier.padding(paddingValues)) {
            ListItem(
                headlineContent = { Text(stringResource(R.string.permissions_notifications)) },
                supportingContent = {
                    Text(stringResource(if (allowed.value) R.string.permissions_granted else R.string.permissions_denied))
                }
            )
            // The button only calls back, so which settings page opens is up to the caller.
            Button(onClick = onOpenSettings, modifier = Modifier.padding(16.dp)) {
                Text(stringResource(R.string.permissions_open_settings))
            }
        }
    }
}
