/*
 * Launch activity: it readies the preferences singleton, then hosts the app's themed navigation
 * with a remembered controller.
 */
package ru.cyvolor.homemedkit

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.navigation.compose.rememberNavController
import ru.cyvolor.homemedkit.ui.navigation.Navigation
import ru.cyvolor.homemedkit.ui.theme.AppTheme
import ru.cyvolor.homemedkit.utils.Preferences

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The returned instance is unused; the call only creates it before any screen is composed.
        Preferences.getInstance(this)
        setContent {
            AppTheme { Navigation(rememberNavController()) }
        }
    }
}
