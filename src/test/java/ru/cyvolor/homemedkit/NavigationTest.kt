/*
 * Robolectric tests of the bottom bar and the permissions screen, each on a MainActivity launched
 * by the compose rule. Bar items and buttons are found by their text, and the settings request is
 * checked on the intent Robolectric records instead of starting it.
 */
package ru.cyvolor.homemedkit

import android.content.Context
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /** The bar moves between the top-level screens, back returns to the start page */
    @Test
    fun bottomBarMovesBetweenScreens() {
        rule.onNodeWithText("Permissions").performClick()
        rule.onNodeWithText("Open app settings").assertExists()
        // Back goes through the activity's dispatcher, as the system back key would.
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Back leaves the permissions screen.
        rule.onNodeWithText("Open app settings").assertDoesNotExist()
        rule.onNodeWithText("Intakes").performClick()
        rule.onNodeWithText("Open app settings").assertDoesNotExist()
    }

    /** The permissions screen shows the notification state and opens the app's settings */
    @Test
    fun permissionsScreenOpensSettings() {
        rule.onNodeWithText("Permissions").performClick()
        // The notification state reads "Allowed" under Robolectric.
        rule.onNodeWithText("Allowed").assertExists()
        rule.onNodeWithText("Open app settings").performClick()
        // Robolectric records started activities, so the settings intent can be inspected without
        // opening settings.
        val intent: Intent = shadowOf(rule.activity.application).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        // The data URI names this app's own package.
        assertEquals("package:" + ApplicationProvider.getApplicationContext<Context>().packageName, intent.data.toString())
    }
}
