package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Medicine
import ru.cyvolor.homemedkit.data.model.MedicineMain
import ru.cyvolor.homemedkit.data.model.MedicineList

@Dao
interface MedicineDAO : BaseDAO<Medicine> {

    @Query("SELECT * FROM medicines WHERE id = :id")
    fun getById(id: Long): Medicine?

    /**
     * Списывает принятое количество с остатка лекарства.
     */
    @Query("UPDATE medicines SET prodAmount = prodAmount - :amount WHERE id = :id")
    fun intakeMedicine(id: Long, amount: Double)

    /**
     * Main fields of all medicines by product name, re-emitted on every change.
     */
    @Query("SELECT id, productName, nameAlias, prodAmount, doseType, image FROM medicines ORDER BY productName")
    fun getMainFlow(): Flow<List<MedicineMain>>

    /**
     * Every medicine as the medicines list shows it; re-emits whenever the table changes.
     */
    @Query("SELECT id, kitId, productName, nameAlias, prodAmount, doseType, image FROM medicines")
    fun getListFlow(): Flow<List<MedicineList>>
}
