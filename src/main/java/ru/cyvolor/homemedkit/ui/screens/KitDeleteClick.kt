package ru.cyvolor.homemedkit.ui.screens

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit

/**
 * Deletes the kit; its medicines stay, without a kit (the foreign key sets their kitId to null).
 */
internal class KitDeleteClick(
    private val scope: CoroutineScope,
    private val dao: KitDAO,
    private val kit: Kit,
) : () -> Unit {
    override fun invoke() {
        scope.launch { dao.delete(kit) }
    }
}
