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
internal object `ComposableSingletons$MedicinesScreenKt` {
    /**
     * Each value captures nothing, so one instance is made when the object loads and the same
     * lambda reaches every recomposition. A slot given it compares equal each time.
     */
    internal val `lambda$114553625`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.app_name)
        )
    }

    /**
     * The RowScope receiver fits slots such as button content, which place children in a row.
     */
    internal val `lambda$_1091179267`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.text_no)
        )
    }

    /**
     * A null contentDescription leaves the icon unlabelled for accessibility services, so the
     * enclosing control has to supply the label.
     */
    internal val `lambda$1201513175`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(Icons.Outlined.Search, contentDescription = null)
    }
    internal val `lambda$1201879486`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(Icons.Outlined.Clear, contentDescription = null)
    }
    internal val `lambda$1612334955`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(painterResource(R.drawable.vector_sort), contentDescription = null)
    }
    internal val `lambda$1881669396`: @Composable () -> Unit = {
        androidx.compose.material3.Icon(painterResource(R.drawable.vector_filter), contentDescription = null)
    }
    /**
     * Size is applied before padding, so 4dp is inset on each side of the 36dp box, leaving 28dp
     * for the drawable. The ColumnScope receiver limits it to slots laid out as a column.
     */
    internal val `lambda$456940725`: @Composable ColumnScope.() -> Unit = {
        androidx.compose.material3.Icon(painterResource(R.drawable.vector_scanner), contentDescription = null, modifier = Modifier.size(36.dp).padding(4.dp))
    }
    internal val `lambda$687161260`: @Composable ColumnScope.() -> Unit = {
        androidx.compose.material3.Icon(Icons.Outlined.Edit, contentDescription = null, modifier = Modifier.size(36.dp).padding(4.dp))
    }
    internal val `lambda$314012411`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.text_save)
        )
    }
    internal val `lambda$1691942517`: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.text_yes)
        )
    }
    /**
     * Same output as the text_yes lambda above but a separate instance. Moving a call site between
     * the two changes nothing on screen.
     */
    internal val `lambda$_1741191177`: @Composable RowScope.() -> Unit = {
        Text(
           text = stringResource(R.string.text_yes)
        )
    }
    internal val `lambda$_1824257406`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null
        )
    }
    internal val `lambda$_980553475`: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.text_save)
        )
    }
    internal val `lambda$349819819`: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Outlined.Add,
            contentDescription = null
        )
    }
}
