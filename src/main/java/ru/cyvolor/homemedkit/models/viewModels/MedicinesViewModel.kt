package ru.cyvolor.homemedkit.models.viewModels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import ru.cyvolor.homemedkit.R
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.data.model.MedicineGrouped
import ru.cyvolor.homemedkit.data.model.MedicineList
import ru.cyvolor.homemedkit.models.states.MedicinesState
import ru.cyvolor.homemedkit.utils.UiText

/**
 * Medicines screen: the medicines grouped by kit as the search, sort and kit filter leave them.
 */
class MedicinesViewModel(application: Application) : AndroidViewModel(application) {
    private val database = MedicineDatabase.getInstance(application)

    val kitDAO: KitDAO = database.kitDAO()

    private val _state = MutableStateFlow(MedicinesState())
    val state: StateFlow<MedicinesState> = _state.asStateFlow()

    /** Kits in their order */
    val kits: StateFlow<List<Kit>> = kitDAO.getFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** What the list shows */
    val medicines: StateFlow<List<MedicineGrouped>> =
        combine(database.medicineDAO().getListFlow(), kits, state, ::groupMedicines)
            .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** The FAB opens or closes the add options */
    fun openAddAction() = _state.update { it.copy(showAdding = !it.showAdding) }

    fun setSearch(search: String) = _state.update { it.copy(search = search) }

    fun clearSearch() = setSearch("")

    fun changeSorting() = _state.update { it.copy(ascending = !it.ascending) }

    fun setKit(kitId: Long?) = _state.update { it.copy(kitId = kitId) }

    fun showKits() = _state.update { it.copy(showKits = true) }

    fun hideKits() = _state.update { it.copy(showKits = false) }

    fun showExit() = _state.update { it.copy(showExit = true) }

    fun hideExit() = _state.update { it.copy(showExit = false) }
}

/**
 * Groups the medicines found by [MedicinesState.search] under their kits in kit position order,
 * the medicines without a kit last; names sorted as [MedicinesState.ascending] says. With
 * [MedicinesState.kitId] set only that kit's group stays. Groups left empty are dropped.
 */
fun groupMedicines(medicines: List<MedicineList>, kits: List<Kit>, state: MedicinesState): List<MedicineGrouped> {
    val search = state.search.trim()
    val found = medicines
        .filter { it.productName.contains(search, true) || it.nameAlias.contains(search, true) }
        .sortedBy { it.productName.lowercase() }
        .let { if (state.ascending) it else it.reversed() }
        .groupBy(MedicineList::kitId)
    val groups = kits.sortedBy(Kit::position).map { MedicineGrouped.Kit(it.kitId, UiText.Plain(it.title)) } +
            MedicineGrouped.Kit(null, UiText.Resource(R.string.text_no_kit))
    return groups
        .filter { state.kitId == null || it.kitId == state.kitId }
        .mapNotNull { kit -> found[kit.kitId]?.let { MedicineGrouped(kit, it) } }
}
