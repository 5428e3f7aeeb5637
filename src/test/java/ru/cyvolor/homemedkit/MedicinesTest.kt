/*
 * Robolectric tests that drive MainActivity through Compose semantics. The database rule at order
 * 0 runs before the compose rule at order 1 launches the activity. Tests seed rows through the
 * DAOs and find nodes by text or content description. Because the UI follows database flows
 * asynchronously, checks wait with waitFor, and stored results are read back from the DAOs.
 */
package ru.cyvolor.homemedkit

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.enums.DoseType

/** The medicines list, adding, the medicine and the kits, each started from MainActivity and driven through the screens */
@RunWith(RobolectricTestRunner::class)
class MedicinesTest {

    /** The database is one per process: each test opens its own, before the activity starts */
    @get:Rule(order = 0)
    val newDatabase = object : ExternalResource() {
        override fun before() {
            freshDatabase()
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * A getter, so the instance is looked up on each access; at construction rule.activity does
     * not exist yet.
     */
    private val database get() = MedicineDatabase.getInstance(rule.activity)

    /** Buttons whose icon has no label: the FAB on the list, delete in the kits dialog */
    private val unlabelled = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher.keyNotDefined(SemanticsProperties.ContentDescription) and
            /**
             * Both keys are required to be absent, so icon buttons labelled by a description or by
             * text never match.
             */
            SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)

    private val radio = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.RadioButton)

    /**
     * Both kits are inserted on every call, even with no medicines, so a seeded test always starts
     * with kit 1 "First aid" and kit 2 "Travel". runBlocking returns only after the inserts
     * finish.
     */
    private fun seed(vararg medicines: Medicine) = runBlocking {
        database.kitDAO().insert(listOf(Kit(1, "First aid", 0), Kit(2, "Travel", 1)))
        database.medicineDAO().insert(medicines.asIterable())
    }

    /**
     * Polls for up to 5000 ms and fails the test on timeout. With present = false it waits until
     * no node shows the text.
     */
    private fun waitFor(text: String, present: Boolean = true) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == present
    }

    /**
     * Waiting for idle on both sides lets the screen settle before the press and lets its result
     * be applied before the next lookup.
     */
    private fun back() {
        rule.waitForIdle()
        rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
    }

    /**
     * The top edge in root coordinates, where a smaller value is higher on screen. It fails unless
     * exactly one node has the text.
     */
    private fun top(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    @Test
    fun listGroupsByKitSearchesOpensAndAsksBeforeLeaving() {
        // Zinc has no kitId, so it belongs under the "No kit" header.
        seed(Medicine(productName = "Aspirin", kitId = 1), Medicine(productName = "Bandage", kitId = 2), Medicine(productName = "Zinc"))
        waitFor("Travel")
        // the list keeps its first row when the kits arrive after the medicines: measure from the top
        rule.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        // Headers and rows interleave: First aid header, its Aspirin row, then the Travel header,
        // and Bandage above the "No kit" header.
        assertTrue(top("First aid") < top("Aspirin") && top("Aspirin") < top("Travel") && top("Bandage") < top("No kit"))
        rule.onNodeWithText("Enter product name").performTextInput("band")
        waitFor("Aspirin", false)
        rule.onNodeWithText("Bandage").assertExists()
        // Clearing the search brings the filtered-out rows back.
        rule.onNodeWithContentDescription("Clear").performClick()
        waitFor("Aspirin")
        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithText("Product name").assertTextContains("Aspirin")
        back()
        // The first back leaves the medicine screen. The second, on the list, asks before leaving.
        back()
        rule.onNodeWithText("Close the app?").assertExists()
        rule.onNodeWithText("No").performClick()
        rule.onNodeWithText("Close the app?").assertDoesNotExist()
        back()
        rule.onNodeWithText("Yes").performClick()
        assertTrue(rule.activity.isFinishing)
    }

    @Test
    fun fabOffersManualEntryAndScanner() {
        // The FAB is expected to be the only unlabelled button on the list; onNode fails if
        // several match.
        rule.onNode(unlabelled).performClick()
        rule.onNodeWithContentDescription("Enter manually").performClick()
        rule.onNodeWithText("New medicine").assertExists()
        back()
        rule.onNodeWithContentDescription("Scan").performClick()
        rule.onNodeWithText("Scanner stand-in", substring = true).assertExists()
    }

    @Test
    fun medicineIsCheckedSavedEditedAndDeleted() {
        seed()
        rule.onNode(unlabelled).performClick()
        rule.onNodeWithContentDescription("Enter manually").performClick()
        // Saving with an empty name stays on the screen and shows "Enter product name" in the
        // field.
        rule.onNodeWithText("Save").performClick()
        rule.onNodeWithText("Product name").assertTextContains("Enter product name")
        rule.onNodeWithText("Product name").performTextInput("Aspirin")
        rule.onNodeWithText("Alias").performTextInput("ASA")
        rule.onNodeWithText("In stock").performTextInput("12.5")
        rule.onNodeWithText("ml").performClick()
        // The kit field sits below the visible area and currently reads "No kit"; clicking it
        // opens the kit choices.
        rule.onNodeWithText("No kit").performScrollTo().performClick()
        rule.onNodeWithText("Travel").performClick()
        rule.onNodeWithText("Save").performClick()
        waitFor("12.5 ml")
        // A fresh database with no medicines gives the first saved one id 1. "12.5" is stored as
        // 12.5, "ml" as MILLILITERS, and Travel as kit 2.
        assertEquals(Medicine(1, 2, "Aspirin", "ASA", 12.5, DoseType.MILLILITERS), database.medicineDAO().getById(1))
        rule.onNodeWithText("Aspirin").performClick()
        // The field shows "12.5". After replacing it with "10", the list shows "10 ml", with no
        // ".0".
        rule.onNodeWithText("12.5").performTextReplacement("10")
        rule.onNodeWithText("Save").performClick()
        waitFor("10 ml")
        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithContentDescription("Add an intake schema").performClick()
        // The intake schema action leaves the medicine screen.
        rule.onNodeWithText("Product name").assertDoesNotExist()
        back()
        rule.onNodeWithContentDescription("Delete").performClick()
        waitFor("Aspirin", false)
        assertEquals(null, database.medicineDAO().getById(1))
    }

    @Test
    fun kitsAreAddedRenamedChosenReorderedAndDeleted() {
        // Nothing is seeded, so both kits are created here through the dialog, and the Aspirin row
        // below expects First aid to be kit 1.
        rule.onNodeWithContentDescription("Kits").performClick()
        listOf("First aid", "Travel").forEach {
            rule.onNodeWithContentDescription("Add a kit").performClick()
            rule.onNodeWithText("Title").performTextInput(it)
            rule.onNodeWithText("Save").performClick()
            waitFor(it)
        }
        runBlocking { database.medicineDAO().insert(Medicine(productName = "Aspirin", kitId = 1)) }
        // Index 1 is the second kit's button, so "Travel" is renamed.
        rule.onAllNodesWithContentDescription("Rename")[1].performClick()
        rule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("Trip")
        rule.onNodeWithText("Save").performClick()
        waitFor("Trip")
        // Choosing the third option hides Aspirin, which is in First aid; the first option is
        // chosen again before reordering.
        rule.onAllNodes(radio)[2].performClick()
        waitFor("Aspirin", false)
        rule.onAllNodes(radio)[0].performClick()
        rule.onNodeWithContentDescription("Order").performClick()
        // Drags the second handle up 120 px in ten 12 px steps, past the first row. The handle's
        // description is read from the unmerged tree.
        rule.onAllNodesWithContentDescription("Move", useUnmergedTree = true)[1].performTouchInput {
            down(center)
            repeat(10) { moveBy(Offset(0f, -12f)) }
            up()
        }
        // Waits on the stored order, read from the flow's first emission, rather than on the
        // screen.
        rule.waitUntil(5000) { runBlocking { database.kitDAO().getFlow().first() }.map(Kit::title) == listOf("Trip", "First aid") }
        rule.onNodeWithContentDescription("Order").performClick()
        // After the reorder, the second unlabelled button in the dialog deletes First aid.
        rule.onAllNodes(unlabelled and hasAnyAncestor(isDialog()))[1].performClick()
        waitFor("First aid", false)
        rule.onNodeWithText("Close").performClick()
        // Aspirin's kit is gone, so the list is expected to show a "No kit" group.
        waitFor("No kit")
    }
}
