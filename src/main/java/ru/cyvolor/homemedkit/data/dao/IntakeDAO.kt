package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.data.model.IntakeFull
import java.time.DayOfWeek

@Dao
interface IntakeDAO : BaseDAO<IntakeSchema> {

    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    fun getById(id: Long): IntakeSchema?

    /**
     * All schemas with their medicines and days, re-emitted on every change.
     */
    @Transaction
    @Query("SELECT * FROM intakes ORDER BY intakeId")
    fun getFullFlow(): Flow<List<IntakeFull>>

    /** One schema with its medicine and days, or null when it is gone. */
    @Transaction
    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    fun getFullById(id: Long): IntakeFull?

    /** The days of the week of a day-of-week schema (intake_days). */
    @Query("SELECT day FROM intake_days WHERE intakeId = :intakeId")
    fun getDays(intakeId: Long): List<DayOfWeek>
}
