package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.data.dto.Medicine

/**
 * A medicine as a row of the medicines list shows it; kitId = null: the medicine is in no kit.
 */
typealias MedicineList = Medicine
