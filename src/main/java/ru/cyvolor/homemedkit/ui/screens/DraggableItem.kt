package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import ru.cyvolor.homemedkit.data.dto.Kit

/**
 * Headline of a kit row in the kits dialog: the kit's title.
 */
internal fun DraggableItem(kit: Kit): @Composable () -> Unit = { Text(kit.title) }
