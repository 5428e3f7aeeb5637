/*
 * Launches MainActivity two ways and checks which bottom bar item is selected first. The empty
 * compose rule attaches to whatever activity each ActivityScenario launches, and use closes that
 * scenario afterwards.
 */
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

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun opensOnStartPage() {
        // The launcher's own intent, with NEW_TASK as a launcher adds it; !! fails the test if the
        // package has no launch activity.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ActivityScenario.launch<MainActivity>(intent).use {
            rule.onNodeWithText("Medicines").assertIsSelected()
            // Prints the whole unmerged semantics tree to standard output.
            println(rule.onRoot(useUnmergedTree = true).printToString())
        }
    }

    @Test
    fun opensOnStartPageFromPreferences() {
        // commit writes synchronously, so the stored start page is in place before launch;
        // INTAKES_PAST is expected to select the Intakes item.
        context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit()
            .putString("start_page", "INTAKES_PAST").commit()
        ActivityScenario.launch(MainActivity::class.java).use {
            rule.onNodeWithText("Intakes").assertIsSelected()
        }
    }
}
