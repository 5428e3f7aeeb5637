/*
 * Single shared function that returns null for every MedicineList item.
 */
package ru.cyvolor.homemedkit.ui.screens

import ru.cyvolor.homemedkit.data.model.MedicineList

internal object DefaultNullItemLambda : (MedicineList) -> Any? {
    override fun invoke(item: MedicineList): Any? = null
}
