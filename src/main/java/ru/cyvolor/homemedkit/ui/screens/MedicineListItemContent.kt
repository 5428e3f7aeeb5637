package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.cyvolor.homemedkit.data.model.MedicineList

/**
 * Rows are read from items, but the divider check compares against the last entry of list.
 */
internal class MedicineListItemContent(
    private val items: List<MedicineList>,
    private val navigateToMedicine: (Long) -> Unit,
    private val list: List<MedicineList>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val medicine = items[index]
        MedicineItem(
            medicine,
            with(scope) { Modifier.animateItem() },
            navigateToMedicine,
        )
        // Compared by equality; if list is empty, every row gets a divider.
        if (medicine != list.lastOrNull())
            HorizontalDivider()
    }
}
