/*
 * Checks groupMedicines, the function behind the medicines list, on one fixed set of kits and
 * medicines, with no Android involved. Each test passes a MedicinesState and compares, through
 * shown, each group's kit id and the names in it, so the order of groups and of names is asserted
 * as well as what they contain.
 */
package ru.cyvolor.homemedkit

import org.junit.Assert.assertEquals
import org.junit.Test
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.model.MedicineList
import ru.cyvolor.homemedkit.models.states.MedicinesState
import ru.cyvolor.homemedkit.models.viewModels.groupMedicines

/** The rules of the medicines list: grouping and order by kit, search, sort, the kit filter */
class MedicinesRulesTest {

    /**
     * Kits are listed out of position order, and kit 3 holds no medicine.
     */
    private val kits = listOf(Kit(2, "Travel", 1), Kit(1, "First aid", 0), Kit(3, "Empty", 2))
    private val medicines = listOf(
        MedicineList(1, 2, "bandage"), MedicineList(2, null, "Zinc"), MedicineList(3, 1, "Ibuprofen"),
        MedicineList(4, 1, "Aspirin", "ASA"), MedicineList(5, null, "Iodine")
    )

    /** kit id of each group (null: no kit) to the names in it */
    private fun shown(state: MedicinesState) = groupMedicines(medicines, kits, state)
        .map { group -> group.kit.kitId to group.medicines.map(MedicineList::productName) }

    /**
     * Groups follow kit position (First aid at 0 before Travel at 1), the no-kit group comes last,
     * and kit 3 with no medicines is dropped.
     */
    @Test
    fun groupsFollowKitPositionsWithoutKitLastAndEmptyKitsDropped() = assertEquals(
        listOf(1L to listOf("Aspirin", "Ibuprofen"), 2L to listOf("bandage"), null to listOf("Iodine", "Zinc")),
        shown(MedicinesState())
    )

    @Test
    fun searchMatchesNameOrAliasInAnyCase() {
        // "iN" matches Aspirin, Iodine and Zinc whatever the case, but not Ibuprofen or bandage.
        // Groups left empty disappear.
        assertEquals(listOf(1L to listOf("Aspirin"), null to listOf("Iodine", "Zinc")), shown(MedicinesState(search = "iN")))
        // The spaces are trimmed, and Aspirin matches only through its alias "ASA".
        assertEquals(listOf(1L to listOf("Aspirin")), shown(MedicinesState(search = " asa ")))
    }

    @Test
    fun sortDescendingAndFilterKeepOneKit() {
        // Descending order reverses the names within each group, but groups keep their kit order.
        assertEquals(
            listOf(1L to listOf("Ibuprofen", "Aspirin"), 2L to listOf("bandage"), null to listOf("Zinc", "Iodine")),
            shown(MedicinesState(ascending = false))
        )
        // Filtering to kit 2 also drops the no-kit group.
        assertEquals(listOf(2L to listOf("bandage")), shown(MedicinesState(kitId = 2)))
    }
}
