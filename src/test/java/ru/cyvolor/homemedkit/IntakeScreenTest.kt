package ru.cyvolor.homemedkit

import androidx.activity.compose.setContent
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.ui.navigation.Navigation
import ru.cyvolor.homemedkit.ui.navigation.Screen
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues
import ru.cyvolor.homemedkit.ui.theme.AppTheme

@RunWith(RobolectricTestRunner::class)
class IntakeScreenTest {

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var database: MedicineDatabase

    private var medicineId = 0L

    @Before
    fun setUp() {
        database = freshDatabase()
        medicineId = runBlocking { database.medicineDAO().insert(Medicine(productName = "Aspirin")) }
        // the activity's NavHost, opened on the intake screen in adding mode for the medicine
        lateinit var navigator: NavHostController
        rule.activity.setContent { AppTheme { Navigation(rememberNavController().also { navigator = it }) } }
        rule.runOnIdle { navigator.navigate(Screen.Intake(medicineId = medicineId)) }
    }

    private fun amountField() = rule.onNode(hasSetTextAction() and hasText("Amount"))

    /** Saves and waits for the viewing mode, which comes once the schema is stored. */
    private fun save() {
        rule.onNodeWithContentDescription("Save").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithContentDescription("Menu").fetchSemanticsNodes().isNotEmpty() }
    }

    /** Picks the time the picker offers, 12:00. */
    private fun pickTime() {
        rule.onNodeWithContentDescription("Time").performClick()
        rule.onNodeWithText("Save").performClick()
    }

    /** Waits until the screen is left, which comes once the schema is deleted. */
    private fun leaves() = rule.waitUntil(5000) { rule.onAllNodesWithText("Intake schema").fetchSemanticsNodes().isEmpty() }

    private fun menu(item: String) {
        rule.onNodeWithContentDescription("Menu").performClick()
        rule.onNodeWithText(item).performClick()
    }

    /** J8: add a schema for a medicine, see it stored and shown read-only, edit it, delete it */
    @Test
    fun addEditDeleteSchema() {
        rule.onNodeWithText("Aspirin").assertExists()
        amountField().performTextInput("1,5")
        rule.onNodeWithText("+").performClick()
        pickTime()
        save()
        val today = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(
            IntakeSchema(1, medicineId, SchemaTypeValues.INTERVAL, 2, "12:00", 1.5, today, today),
            database.intakeDAO().getById(1)
        )
        rule.onNodeWithText("Every 2 day(s)").assertExists()
        rule.onNodeWithText("+").assertDoesNotExist()

        menu("Edit")
        rule.onNodeWithText("+").performClick()
        save()
        assertEquals(3, database.intakeDAO().getById(1)!!.interval)

        menu("Delete")
        leaves()
        assertEquals(null, database.intakeDAO().getById(1))
    }

    /**
     * An amount that is not a number is refused; a day-of-week schema keeps its days in
     * intake_days, replaced on edit and deleted with it.
     */
    @Test
    fun amountIsNumberAndDaysKept() {
        amountField().performTextInput("abc")
        amountField().assert(hasText(""))
        amountField().performTextInput("2")
        rule.onNodeWithText("Days of week").performClick()
        rule.onNodeWithText("Mon").performClick()
        rule.onNodeWithText("Fri").performClick()
        pickTime()
        save()
        assertEquals(2.0, database.intakeDAO().getById(1)!!.amount, 0.0)
        assertEquals(setOf(DayOfWeek.MONDAY, DayOfWeek.FRIDAY), database.intakeDAO().getDays(1).toSet())

        menu("Edit")
        rule.onNodeWithText("Fri").performClick()
        save()
        assertEquals(listOf(DayOfWeek.MONDAY), database.intakeDAO().getDays(1))

        menu("Delete")
        leaves()
        assertEquals(listOf<DayOfWeek>(), database.intakeDAO().getDays(1))
    }
}
