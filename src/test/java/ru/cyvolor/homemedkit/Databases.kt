package ru.cyvolor.homemedkit

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import ru.cyvolor.homemedkit.data.MedicineDatabase

/**
 * The app's database for this test: the instance an earlier test left is closed and dropped.
 */
fun freshDatabase(): MedicineDatabase {
    val field = MedicineDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }
    (field.get(null) as MedicineDatabase?)?.close()
    field.set(null, null)
    return MedicineDatabase.getInstance(ApplicationProvider.getApplicationContext<Context>())
}
