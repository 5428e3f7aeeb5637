package ru.cyvolor.homemedkit.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable

/**
 * Dialog around a time picker with save and cancel buttons.
 */
@Composable
fun TimePickerDialog(onDismiss: () -> Unit, onConfirm: () -> Unit, content: @Composable () -> Unit) =
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { TimePickerSave() } },
        dismissButton = { TextButton(onClick = onDismiss) { TimePickerCancel() } },
        text = content
    )
