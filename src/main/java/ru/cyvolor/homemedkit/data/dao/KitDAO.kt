package ru.cyvolor.homemedkit.data.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow
import ru.cyvolor.homemedkit.data.dto.Kit

@Dao
interface KitDAO : BaseDAO<Kit> {

    @Query("SELECT * FROM kits ORDER BY position")
    fun getFlow(): Flow<List<Kit>>

    /**
     * Writes several kits in one transaction, e.g. their new positions after a drag.
     */
    @Update
    suspend fun update(kits: List<Kit>)
}
