package ru.cyvolor.homemedkit

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app as the launcher does and prints what its first screen shows (README).
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun opensOnStartPage() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.onNodeWithText("Medicines").assertIsSelected()
            println(rule.onRoot(useUnmergedTree = true).printToString())
        }
    }
}
