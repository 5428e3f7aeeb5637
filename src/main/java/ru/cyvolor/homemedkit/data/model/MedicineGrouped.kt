package ru.cyvolor.homemedkit.data.model

import ru.cyvolor.homemedkit.utils.UiText

/**
 * The medicines of one kit under its header; medicines without a kit form a group of their own.
 */
data class MedicineGrouped(
    val kit: Kit,
    val medicines: List<MedicineList>
) {
    /**
     * The group's kit: kitId = null for the medicines without a kit, whose title is a resource.
     */
    data class Kit(val kitId: Long?, val title: UiText)
}
