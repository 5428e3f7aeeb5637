/*
 * Draws a kit group's header as one full-width line showing the kit title in large, medium-weight
 * text.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.data.model.MedicineGrouped

/**
 * Holds one group and reads only its kit's title, resolved with asString when the header is
 * composed.
 */
internal class MedicineGroupHeader(
    private val group : MedicineGrouped
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Background is applied before padding, so the theme background colour also fills the 12 dp
     * side and 24 dp top and bottom padding.
     */
    @Composable
    override fun invoke(scope: LazyItemScope) = Text(
        text = group.kit.title.asString(),
        modifier = Modifier
            .fillMaxWidth()
            .background(color = MaterialTheme.colorScheme.background)
            .padding(horizontal = 12.dp, vertical = 24.dp),
        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.W500),
    )
}
