/*
 * Robolectric tests of IntakeDialogActivity, launched with a medicine id, a taken-record id and a
 * dose of 2.0 as intent extras. Each test gets a fresh database with one medicine of 10 pieces and
 * two taken records whose ids cross-reference, so reading the wrong id would hit the other record.
 * The tests then check the dialog text, the record flags and the stock after Accept, after Reject
 * and for an unknown medicine.
 */
package ru.cyvolor.homemedkit

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.utils.enums.DoseType

/** The reminder dialog and the data rules it rests on */
@RunWith(RobolectricTestRunner::class)
class IntakeDialogTest {

    /**
     * An empty rule drives whatever activity ActivityScenario launches instead of starting one
     * itself.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    private lateinit var database: MedicineDatabase
    private var medicineId = 0L
    private var takenId = 0L

    @Before
    fun seed() = runBlocking {
        // Replaces the database singleton an earlier test may have left open.
        database = freshDatabase()
        medicineId = database.medicineDAO().insert(
            Medicine(productName = "Aspirin", prodAmount = 10.0, doseType = DoseType.PIECES)
        )
        // a record of another schema whose schema id equals the dialog's record id
        val other = database.takenDAO().insert(IntakeTaken(medicineId = medicineId, amount = 2.0))
        // This record's schema id is the first record's id, and the update below sets the first
        // record's schema id to this one, so each record's schema id equals the other's own id.
        takenId = database.takenDAO().insert(IntakeTaken(intakeBaseId = other, medicineId = medicineId, amount = 2.0))
        database.takenDAO().update(database.takenDAO().getById(other).taken.copy(intakeBaseId = takenId))
    }

    /**
     * Defaults to the seeded medicine; a test passes another id to reach the unknown-medicine
     * path.
     */
    private fun launch(id: Long = medicineId): ActivityScenario<IntakeDialogActivity> = ActivityScenario.launch(
        Intent(ApplicationProvider.getApplicationContext<Context>(), IntakeDialogActivity::class.java)
            .putExtra("id", id).putExtra("takenId", takenId).putExtra("amount", 2.0)
    )

    @Test
    fun acceptTakesTheDoseOffTheStock() {
        launch().use {
            // A dose of 2 out of 10 pieces leaves 8 in the text.
            rule.onNodeWithText("Take Aspirin: 2 pcs. Left in stock: 8").assertExists()
            rule.onNodeWithText("Accept").performClick()
            rule.waitForIdle()
        }
        val record = database.takenDAO().getById(takenId).taken
        // inFact is only checked to be positive, since it holds a time of taking not known in
        // advance.
        assertTrue(record.notified && record.taken && record.inFact > 0)
        assertEquals(8.0, database.medicineDAO().getById(medicineId)!!.prodAmount, 0.0)
        // only the record with that own id changed
        val other = database.takenDAO().getAll().first { it.intakeId != takenId }
        assertFalse(other.notified || other.taken)
    }

    @Test
    fun rejectOnlyMarksNotified() {
        launch().use { scenario ->
            rule.onNodeWithText("Reject").performClick()
            rule.waitForIdle()
            scenario.onActivity { assertTrue(it.isFinishing) }
        }
        val record = database.takenDAO().getById(takenId).taken
        // inFact keeps -1, the value of a record not taken, and the stock stays at 10.
        assertTrue(record.notified && !record.taken && record.inFact == -1L)
        assertEquals(10.0, database.medicineDAO().getById(medicineId)!!.prodAmount, 0.0)
    }

    @Test
    fun unknownMedicineClosesWithoutDialog() {
        // No medicine has this id, so the activity is already destroyed when launch returns.
        launch(id = medicineId + 100).use { assertEquals(Lifecycle.State.DESTROYED, it.state) }
        assertFalse(database.takenDAO().getById(takenId).taken.notified)
    }
}
