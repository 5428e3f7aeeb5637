package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.enums.DoseType

/**
 * Основные поля лекарства для выбора и проверки остатка.
 */
data class MedicineMain(
    val id: Long = 0L,
    val productName: String = "",
    val nameAlias: String = "",
    val prodAmount: Double = 0.0,
    val doseType: DoseType = DoseType.PIECES,
    val image: String = ""
)
