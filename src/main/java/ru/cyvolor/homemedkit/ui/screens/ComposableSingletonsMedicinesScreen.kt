/*
 * Holds fixed pieces of Compose content (the app title, yes/no/save labels and toolbar icons),
 * each stored as a lambda in a val so every use gets the same instance. Strings are looked up
 * through resources when a lambda runs in composition, not when the object is created. Lambdas
 * with a RowScope or ColumnScope receiver only fit slots that provide that scope.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Clear
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material.icons.outlined.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.cyvolor.homemedkit.R

// Cached composable lambdas shared by the medicines screen
internal object ComposableSingletonsMedicinesScreen {
    internal val appNameTitle: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.app_name)
        )
    }

    /**
     * The RowScope receiver lets this fit row-shaped content slots such as a button's content
     * parameter.
     */
    internal val noButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.text_no)
        )
    }

    /**
     * A null contentDescription marks the icon as decorative, so accessibility services skip it;
     * every icon here does the same.
     */
    internal val searchIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Search, contentDescription = null)
    }
    internal val clearIcon: @Composable () -> Unit = {
        Icon(Icons.Outlined.Clear, contentDescription = null)
    }
    internal val sortIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.vector_sort), contentDescription = null)
    }
    internal val filterIcon: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.vector_filter), contentDescription = null)
    }
    /**
     * Size is applied before padding, so the glyph is drawn in the inner 28dp square (36dp minus
     * 4dp on each side).
     */
    internal val scannerIcon: @Composable ColumnScope.() -> Unit = {
        Icon(painterResource(R.drawable.vector_scanner), contentDescription = null, modifier = Modifier.size(36.dp).padding(4.dp))
    }
    internal val editIcon: @Composable ColumnScope.() -> Unit = {
        Icon(Icons.Outlined.Edit, contentDescription = null, modifier = Modifier.size(36.dp).padding(4.dp))
    }
    internal val saveButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.text_save)
        )
    }
    internal val yesButtonText: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.text_yes)
        )
    }
    internal val addIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null
        )
    }
    /**
     * Same string as saveButtonText but without a receiver, so it fits slots that take a plain
     * composable.
     */
    internal val saveText: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.text_save)
        )
    }
}
