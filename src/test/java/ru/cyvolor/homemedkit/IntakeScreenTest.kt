package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.app.NotificationManager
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
import androidx.test.core.app.ActivityScenario
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues

@RunWith(RobolectricTestRunner::class)
class IntakeScreenTest {

    /** A fresh database with one medicine, before the app starts */
    @get:Rule(order = 0)
    val seed = object : ExternalResource() {
        override fun before() {
            database = freshDatabase()
            medicineId = runBlocking { database.medicineDAO().insert(Medicine(productName = "Aspirin")) }
        }
    }

    @get:Rule(order = 1)
    val rule = createAndroidComposeRule<MainActivity>()

    private lateinit var database: MedicineDatabase

    private var medicineId = 0L

    /** From the start: the medicine in the list, then its action that adds an intake schema */
    @Before
    fun openAdding() {
        rule.waitUntil(5000) { rule.onAllNodesWithText("Aspirin").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithContentDescription("Add an intake schema").performClick()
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

    /** Add a schema from its medicine, see it stored, read-only and in the intakes list, edit it, delete it */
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

        // back to the list, where the intakes screen lists the schema and opens it again
        repeat(2) { rule.activityRule.scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() } }
        rule.onNodeWithText("Intakes").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Every 2 day(s)").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Aspirin").performClick()
        menu("Edit")
        rule.onNodeWithText("+").performClick()
        save()
        assertEquals(3, database.intakeDAO().getById(1)!!.interval)

        menu("Delete")
        leaves()
        assertEquals(null, database.intakeDAO().getById(1))
        rule.onNodeWithText("Every 3 day(s)").assertDoesNotExist()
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

    /**
     * From the start: a saved schema sets the alarm of its next intake; the alarm stores the
     * record, posts its notification and sets the next alarm; the notification opens the dialog,
     * whose Accept takes the dose off the stock.
     */
    @Test
    fun savedSchemaReminds() {
        amountField().performTextInput("2")
        pickTime()
        rule.onNodeWithContentDescription("Period").performClick()
        rule.onNodeWithContentDescription("Change to next month").performClick()
        val final = LocalDate.now().plusMonths(1).withDayOfMonth(28)
        rule.onNodeWithText(final.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US))).performClick()
        rule.onNodeWithText("Save").performClick()
        save()

        val context = rule.activity
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        val noon = LocalDate.now().atTime(LocalTime.NOON).atZone(ZoneId.systemDefault())
        val first = if (noon.toInstant().toEpochMilli() > System.currentTimeMillis()) noon else noon.plusDays(1)
        val next = first.toInstant().toEpochMilli()
        val alarm = alarms.scheduledAlarms.single()
        assertEquals(next, alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        ShadowLooper.idleMainLooper()

        val record = database.takenDAO().getAll().single()
        assertEquals(listOf(1L, medicineId, next, 2L), listOf(record.intakeBaseId, record.medicineId, record.notification, record.amount.toLong()))
        assertEquals(first.plusDays(1).toInstant().toEpochMilli(), alarms.scheduledAlarms.single().triggerAtTime)
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        ActivityScenario.launch<IntakeDialogActivity>(shadowOf(notification.contentIntent).savedIntent).use {
            rule.onNodeWithText("Accept").performClick()
            rule.waitForIdle()
        }
        assertTrue(database.takenDAO().getById(record.intakeId).taken.taken)
        assertEquals(-2.0, database.medicineDAO().getById(medicineId)!!.prodAmount, 0.0)
    }
}
