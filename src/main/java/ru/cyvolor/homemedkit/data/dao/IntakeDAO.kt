package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import java.time.DayOfWeek

@Dao
interface IntakeDAO : BaseDAO<IntakeSchema> {

    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    fun getById(id: Long): IntakeSchema?

    /** The days of the week of a day-of-week schema (intake_days). */
    @Query("SELECT day FROM intake_days WHERE intakeId = :intakeId")
    fun getDays(intakeId: Long): List<DayOfWeek>
}
