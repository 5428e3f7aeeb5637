package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.MedicineList

/**
 * One medicine row of a kit's group, with a divider below all but the group's last row.
 */
internal class MedicineListItemContent(
    private val items: List<MedicineList>,
    private val navigateToMedicine: (Long) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val medicine = items[index]
        MedicineItem(
            medicine,
            with(scope) { Modifier.animateItem() },
            navigateToMedicine,
        )
        // Compared by equality
        if (medicine != items.lastOrNull())
            HorizontalDivider()
    }
}
