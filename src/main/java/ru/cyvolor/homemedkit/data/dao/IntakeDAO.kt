package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import ru.cyvolor.homemedkit.data.dto.IntakeSchema

@Dao
interface IntakeDAO : BaseDAO<IntakeSchema> {

    @Query("SELECT * FROM intakes WHERE intakeId = :id")
    fun getById(id: Long): IntakeSchema?
}
