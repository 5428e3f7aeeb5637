/*
 * Chooses a kit row's trailing control from the ordering flag. Outside ordering mode it shows a
 * delete button. Inside it, it shows a menu icon that works as the drag handle for that kit's id.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material.icons.outlined.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import kotlinx.coroutines.CoroutineScope
import ru.cyvolor.homemedkit.data.dao.KitDAO
import ru.cyvolor.homemedkit.data.dto.Kit
import ru.cyvolor.homemedkit.dialogs.DraggableListState
import ru.cyvolor.homemedkit.dialogs.dragHandle

internal class KitTrailingAction(
    private val scope: CoroutineScope,
    private val dao: KitDAO,
    private val kit: Kit,
    private val draggableState: DraggableListState,
    private val ordering: MutableState<Boolean>,
) {
    /**
     * The delete handler is built once per instance from the scope, DAO and kit, and runs only
     * when the button is clicked.
     */
    private val onKitDeleteClick: () -> Unit = KitDeleteClick(scope, dao, kit)

    /**
     * ordering.value is read during composition, so the control switches whenever the flag
     * changes.
     */
    @Composable
    operator fun invoke(): Unit = if (!ordering.value) {
        IconButton(
            onClick = { onKitDeleteClick() },
            content = { Icon(Icons.Outlined.Delete, null) }
        )
    } else Icon(
        imageVector = Icons.Outlined.Menu,
        contentDescription = null,
        modifier = Modifier.dragHandle(draggableState, kit.kitId)
    )
}
