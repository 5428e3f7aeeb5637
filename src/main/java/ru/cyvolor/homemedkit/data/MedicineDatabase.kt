package ru.cyvolor.homemedkit.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import ru.cyvolor.homemedkit.data.dao.IntakeDAO
import ru.cyvolor.homemedkit.data.dao.IntakeDayDAO
import ru.cyvolor.homemedkit.data.dao.IntakeDayDAO_Impl
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dao.MedicineDAO
import ru.cyvolor.homemedkit.data.dao.TakenDAO
import ru.cyvolor.homemedkit.data.dto.IntakeDay
import ru.cyvolor.homemedkit.data.dto.IntakeSchema
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.dto.Medicine

/**
 * База данных аптечки: лекарства, аптечки, схемы приема, дни схем и фактические приемы.
 */
@Database(
    entities = [Medicine::class, Kit::class, IntakeSchema::class, IntakeDay::class, IntakeTaken::class],
    version = 1,
    exportSchema = false
)
abstract class MedicineDatabase : RoomDatabase() {

    abstract fun medicineDAO(): MedicineDAO

    abstract fun kitDAO(): KitDAO

    abstract fun intakeDAO(): IntakeDAO

    abstract fun takenDAO(): TakenDAO

    // The first commit holds this DAO's implementation: a plain method keeps Room from making another.
    fun intakeDayDAO(): IntakeDayDAO = IntakeDayDAO_Impl(this)

    companion object {
        @Volatile
        private var INSTANCE: MedicineDatabase? = null

        // Queries run on the main thread too: IntakeDialogActivity reads and writes there.
        fun getInstance(context: Context): MedicineDatabase = INSTANCE ?: synchronized(this) {
            INSTANCE ?: Room.databaseBuilder(
                context.applicationContext,
                MedicineDatabase::class.java,
                "medicines.db"
            ).allowMainThreadQueries().build().also { INSTANCE = it }
        }
    }
}
