/*
 * Robolectric tests of the intakes screen, driving the schemas, schedule and history tabs of
 * MainActivity through Compose, and of the scheduleDays, closestItem and matches helpers called
 * directly. Each test gets a fresh database seeded with Aspirin, stock 10, on an interval schema
 * that is running, and Bromhexine, alias Cough pills, stock 1, on a weekday schema that has ended,
 * plus one history record for each. The helper tests use a fixed week, so their expected output
 * does not depend on the current day.
 */
package ru.cyvolor.homemedkit

import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeDay
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.data.model.IntakeFull
import ru.cyvolor.homemedkit.data.model.IntakeTakenFull
import ru.cyvolor.homemedkit.models.viewModels.closestItem
import ru.cyvolor.homemedkit.models.viewModels.matches
import ru.cyvolor.homemedkit.models.viewModels.scheduleDays
import ru.cyvolor.homemedkit.ui.screens.SchemaTypeValues
import ru.cyvolor.homemedkit.utils.FORMAT_DD_MM_YYYY

@RunWith(RobolectricTestRunner::class)
class IntakesTest {

    /**
     * An empty rule acts on the activity that openIntakes launches.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    private lateinit var database: MedicineDatabase

    /**
     * Midnight of a day in the device zone, the form the seeded dates take.
     */
    private fun millis(day: LocalDate) = day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
    /**
     * Midnight a number of days from today: -1 is yesterday, 4 is four days ahead.
     */
    private fun day(offset: Long) = millis(LocalDate.now().plusDays(offset))
    private fun stock(id: Long) = database.medicineDAO().getById(id)!!.prodAmount
    /**
     * Waits up to 5 seconds for any node with the text, for content that appears after loading.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /** A fresh database per test (the singleton outlives a test) with two medicines and two schemas */
    @Before
    fun seed() {
        database = freshDatabase()
        runBlocking {
            // Ids come out 1 and 2 in insert order, which the schemas, the records and stock(1)
            // and stock(2) below rely on.
            database.medicineDAO().insert(Medicine(productName = "Aspirin", prodAmount = 10.0))
            database.medicineDAO().insert(Medicine(productName = "Bromhexine", nameAlias = "Cough pills", prodAmount = 1.0))
            // Aspirin every 2 days at 8:00, one piece, from yesterday through four days ahead, so
            // its intakes fall yesterday, tomorrow and in three days.
            database.intakeDAO().insert(IntakeSchema(0, 1, SchemaTypeValues.INTERVAL, 2, "8:00", 1.0, day(-1), day(4)))
            // Bromhexine on Mondays and Fridays at 20:30, two a dose, ended two days ago.
            database.intakeDAO().insert(IntakeSchema(0, 2, SchemaTypeValues.WEEKDAYS, 1, "20:30", 2.0, day(-30), day(-2)))
            database.intakeDayDAO().insert(listOf(IntakeDay(2, DayOfWeek.MONDAY), IntakeDay(2, DayOfWeek.FRIDAY)))
            // A not-taken Bromhexine record of 2 from three days ago, one hour past midnight.
            database.takenDAO().insert(IntakeTaken(0, 2, 2, 2.0, day(-3) + 3_600_000))
            // A taken Aspirin record of 1 from yesterday, two hours past midnight, with schema id
            // 0.
            database.takenDAO().insert(IntakeTaken(0, 0, 1, 1.0, day(-1) + 7_200_000, day(-1) + 7_200_000, true))
        }
    }

    /**
     * Goes to Intakes, then to the tab with the given title, and returns only once the text that
     * shows the tab has loaded is on screen.
     */
    private fun openIntakes(tab: String, wait: String): ActivityScenario<MainActivity> =
        ActivityScenario.launch(MainActivity::class.java).also {
            rule.onNodeWithText("Intakes").performClick()
            rule.onNodeWithText(tab).performClick()
            waitFor(wait)
        }

    /** The schemas with their days, search by product name, a click opens the schema */
    @Test
    fun schemasTab() = openIntakes("Schemas", "Aspirin").use {
        // An interval schema shows its period, and a weekday schema shows its day names.
        rule.onNodeWithText("Every 2 day(s)").assertExists()
        rule.onNodeWithText("Mon, Fri").assertExists()
        // The only text field is the search; "brom" keeps Bromhexine and hides Aspirin.
        rule.onNode(hasSetTextAction()).performTextInput("brom")
        rule.onNodeWithText("Aspirin").assertDoesNotExist()
        // The row shows the alias, although the search matched the product name.
        rule.onNodeWithText("Cough pills").performClick()
        // Opening the schema replaces the list, so its day summary is gone.
        rule.onNodeWithText("Mon, Fri").assertDoesNotExist()
    }

    /** Coming intakes and the history by day; edit, delete and add records, the stock follows */
    @Test
    fun scheduleAndHistory() = openIntakes("Schedule", LocalDate.now().plusDays(1).format(FORMAT_DD_MM_YYYY)).use {
        // The launch waited for tomorrow's header, Aspirin's next intake day; the history tab then
        // waits for the day three days ago, the Bromhexine record's day.
        rule.onNodeWithText("History").performClick()
        waitFor(LocalDate.now().minusDays(3).format(FORMAT_DD_MM_YYYY))
        rule.onNodeWithText("Cough pills").performClick()
        // The record needs 2 and the stock holds 1, so it cannot be marked taken.
        rule.onNodeWithText("Not enough in stock").assertExists()
        rule.onNodeWithText("Cancel").performClick()
        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithText("Not taken").performClick()
        rule.onNodeWithText("OK").performClick()
        // Aspirin's record was taken, so marking it not taken returns its piece and 10 becomes 11.
        assertEquals(11.0, stock(1), 0.0)
        rule.onNodeWithText("Aspirin").performClick()
        rule.onNodeWithText("Taken").performClick()
        rule.onNodeWithText("OK").performClick()
        // Marking it taken again takes the piece back, so 11 becomes 10.
        assertEquals(10.0, stock(1), 0.0)

        // A long press asks to delete the record, and OK removes its row.
        rule.onNodeWithText("Cough pills").performTouchInput { longClick() }
        rule.onNodeWithText("OK").performClick()
        rule.waitUntil(5000) { rule.onAllNodesWithText("Cough pills").fetchSemanticsNodes().isEmpty() }

        // The last node with button role opens the add dialog; inside it, the buttons in order
        // pick the medicine, the date and the time.
        val button = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        rule.onAllNodes(button).onLast().performClick()
        val icons = rule.onAllNodes(button and hasAnyAncestor(isDialog()))
        icons[0].performClick()
        rule.onNodeWithText("Bromhexine").performClick()
        val amount = rule.onNode(hasText("Amount") and hasSetTextAction())
        amount.performTextInput("x")
        // "x" is refused, so the field holds only 0,5, read as 0.5.
        amount.performTextInput("0,5")
        icons[1].performClick()
        // Today is chosen in the date picker and confirmed with the last OK on screen, because the
        // add dialog has an OK too.
        rule.onNode(hasText("Today", substring = true) and hasClickAction()).performClick()
        rule.onAllNodesWithText("OK").onLast().performClick()
        icons[2].performClick()
        // Save keeps the time the picker offers, 12:00.
        rule.onNodeWithText("Save").performClick()
        // A date picked and then cancelled is not the one saved
        icons[1].performClick()
        rule.onNodeWithContentDescription("Change to previous month").performClick()
        val cancelled = LocalDate.now().minusMonths(1).withDayOfMonth(1)
        rule.onNode(hasText(cancelled.format(DateTimeFormatter.ofPattern("EEEE, MMMM d, yyyy", Locale.US)), substring = true)).performSemanticsAction(SemanticsActions.OnClick)
        // Cancelling here must leave today as the date.
        rule.onAllNodesWithText("Cancel").onLast().performClick()
        rule.onNodeWithText("OK").performClick()
        waitFor("Cough pills")
        // Saving takes 0.5 off Bromhexine's stock of 1.
        assertEquals(0.5, stock(2), 0.0)
        val added = database.takenDAO().getAll().single { it.medicineId == 2L && it.amount == 0.5 }
        // Today at 12:00, from the first date pick and the offered time, shows the cancelled date
        // was not stored.
        assertEquals(LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(), added.inFact)
    }

    /** Coming intakes: every interval days from startDate or on the chosen weekdays, through finalDate, by day */
    @Test
    fun scheduleByDay() {
        // A Monday, so the weekdays of the expected dates are fixed; the schedule runs from it
        // onward.
        val monday = LocalDate.of(2026, 1, 5)
        val interval = IntakeSchema(1, 1, SchemaTypeValues.INTERVAL, 3, "9:00", 1.0, millis(monday.minusDays(1)), millis(monday.plusDays(6)))
        // With no medicine and a start of 0, only finalDate limits this schema, and its rows read
        // Medicine deleted.
        val weekdays = IntakeSchema(2, 2, SchemaTypeValues.WEEKDAYS, 1, "8:00", 1.0, 0, millis(monday.plusDays(7)))
        // Belongs to schema 1 and falls on Wednesday at 9:00, that schema's intake that day.
        val taken = IntakeTaken(1, 1, 1, 1.0, millis(monday.plusDays(2)) + 9 * 3_600_000, taken = true)
        val days = scheduleDays(
            context,
            listOf(
                IntakeFull(interval, Medicine(1, productName = "Aspirin"), emptyList()),
                IntakeFull(weekdays, null, listOf(IntakeDay(2, DayOfWeek.MONDAY), IntakeDay(2, DayOfWeek.WEDNESDAY)))
            ),
            listOf(IntakeTakenFull(taken, null)),
            monday
        )
        // The interval schema starts on the Sunday before and repeats every 3 days, so Wednesday
        // and Saturday fall in range, and the next Tuesday is past its end. The weekday schema
        // gives Monday, Wednesday and the next Monday, since its final day counts. On Wednesday
        // 8:00 sorts before 9:00, and only the 9:00 Aspirin reads as taken.
        assertEquals(
            listOf(
                "05.01.2026" to listOf("8:00 Medicine deleted false"),
                "07.01.2026" to listOf("8:00 Medicine deleted false", "9:00 Aspirin true"),
                "10.01.2026" to listOf("9:00 Aspirin false"),
                "12.01.2026" to listOf("8:00 Medicine deleted false")
            ),
            days.map { day -> day.date to day.intakes.map { "${it.time} ${it.title} ${it.taken}" } }
        )
    }

    /** Go to date: the header of the closest day, counting each day's header and items */
    @Test
    fun closestDay() {
        // Days come newest first with their item counts, so the headers sit at 0, 3 and 5, each
        // day taking one header row plus its items.
        val days = listOf("20.01.2026" to 2, "18.01.2026" to 1, "10.01.2026" to 3)
        // Picked days are UTC midnights, as a Material date picker returns them.
        val picked = { day: Int -> LocalDate.of(2026, 1, day).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli() }
        // The 17th is nearest the 18th, whose header is at 3.
        assertEquals(3, closestItem(days, picked(17)))
        // The 1st is before all days, and the nearest, the 10th, is at 5.
        assertEquals(5, closestItem(days, picked(1)))
        // The 31st is after all days, and the 20th is at 0.
        assertEquals(0, closestItem(days, picked(31)))
        // No days gives no position.
        assertNull(closestItem(emptyList(), picked(1)))
    }

    /** Search: product name, any case; a record of a deleted medicine shows only without a search */
    @Test
    fun search() {
        // "spi" lies inside "Aspirin", so a match need not be a prefix.
        assertTrue(Medicine(productName = "Aspirin").matches("spi"))
        // The alias is not searched.
        assertFalse(Medicine(productName = "Aspirin", nameAlias = "Pain").matches("pain"))
        // A null medicine matches only the empty query.
        assertTrue(null.matches(""))
        assertFalse(null.matches("a"))
    }
}
