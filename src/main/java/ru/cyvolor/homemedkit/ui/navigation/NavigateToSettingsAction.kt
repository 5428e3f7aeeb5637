/*
 * A callable object that opens the app-details settings page for this package, started from the
 * navigation controller's context.
 */
package ru.cyvolor.homemedkit.ui.navigation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.navigation.NavHostController

/**
 * Opens the system settings page of this app.
 */
internal class NavigateToSettingsAction(private val navigator: NavHostController) : () -> Unit {
    override fun invoke() {
        val context = navigator.context
        // FLAG_ACTIVITY_NEW_TASK lets this start work from a context that is not an Activity.
        context.startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
