/*
 * Room queries over intake_taken: list and Flow reads sorted newest notification first, a
 * single-record lookup by intakeId, and in-place updates of the taken and notified flags.
 */
package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.model.IntakeTakenFull

@Dao
interface TakenDAO: BaseDAO<IntakeTaken> {

    @Query("SELECT * FROM intake_taken i WHERE i.notification <= CURRENT_TIMESTAMP ORDER BY i.notification DESC")
    fun getAll(): List<IntakeTaken>

    /**
     * Transaction groups the queries Room runs to build IntakeTakenFull into one consistent read.
     */
    @Transaction
    @Query("SELECT * FROM intake_taken i WHERE i.intakeId == :takenId LIMIT 1")
    fun getById(takenId: Long): IntakeTakenFull

    /**
     * Only rows whose intakeBaseId equals search are emitted, again after each table change.
     */
    @Query("SELECT * FROM intake_taken i WHERE i.intakeBaseId == :search ORDER BY i.notification DESC")
    fun getFlow(search: String): Flow<List<IntakeTaken>>

    /**
     * Both taken and inFact are overwritten together for the row with intakeId equal to id.
     */
    @Query("UPDATE intake_taken SET taken = :taken, inFact = :inFact WHERE intakeId == :id")
    fun setTaken(id: Long, taken: Boolean, inFact: Long)

    @Query("UPDATE intake_taken SET notified = 1 WHERE intakeId == :id")
    fun setNotified(id: Long)

    /**
     * All records with their medicines, newest scheduled time first, re-emitted on every change.
     */
    @Transaction
    @Query("SELECT * FROM intake_taken ORDER BY notification DESC")
    fun getFullFlow(): Flow<List<IntakeTakenFull>>
}
