package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.enums.DoseType

/**
 * A medicine as a row of the medicines list shows it; kitId = null: the medicine is in no kit.
 */
data class MedicineList(
    val id: Long = 0L,
    val kitId: Long? = null,
    val productName: String = "",
    val nameAlias: String = "",
    val prodAmount: Double = 0.0,
    val doseType: DoseType = DoseType.PIECES,
    val image: String = ""
)
