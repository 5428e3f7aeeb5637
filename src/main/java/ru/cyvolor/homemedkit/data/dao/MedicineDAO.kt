package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import ru.cyvolor.homemedkit.data.dto.Medicine

@Dao
interface MedicineDAO : BaseDAO<Medicine> {

    @Query("SELECT * FROM medicines WHERE id = :id")
    fun getById(id: Long): Medicine?

    /**
     * Списывает принятое количество с остатка лекарства.
     */
    @Query("UPDATE medicines SET prodAmount = prodAmount - :amount WHERE id = :id")
    fun intakeMedicine(id: Long, amount: Double)
}
