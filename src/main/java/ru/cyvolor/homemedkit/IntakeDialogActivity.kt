/*
 * Shows a dialog asking whether a scheduled dose was taken, using the medicine id, intake record
 * id and dose amount passed in the launching intent. Confirming marks the intake record as
 * notified and taken, subtracts the dose through the medicine DAO, cancels the notification and
 * closes the task. Rejecting or dismissing only marks the record notified, cancels the
 * notification and closes.
 */
package ru.cyvolor.homemedkit

import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import androidx.core.app.NotificationManagerCompat
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.ui.theme.AppTheme
import ru.cyvolor.homemedkit.utils.decimalFormat

/**
 * Диалоговое окно для приёма медицинских препаратов
 */
class IntakeDialogActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the screen on while the dialog is shown and still lets the device lock.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)

        val database = MedicineDatabase.getInstance(this)
        val takenDAO = database.takenDAO()
        // Missing extras fall back to 0 and 0.0.
        val id = intent.getLongExtra("id", 0)
        val takenId = intent.getLongExtra("takenId", 0)
        val amount = intent.getDoubleExtra("amount", 0.0)
        // finish() returns Unit, so onCreate ends here without setting any content when no
        // medicine matches the id.
        val medicine = database.medicineDAO().getById(id) ?: return finish()
        setContent {
            AppTheme {
                // One remembered lambda serves both the outside-tap dismissal and the reject
                // button, so both paths behave the same.
                val close = remember(takenDAO, takenId) {
                    {
                        takenDAO.setNotified(takenId)
                        // Uses takenId.toInt() as the notification id, so it cancels the
                        // notification posted under that number.
                        NotificationManagerCompat.from(this)
                            .cancel(takenId.toInt())
                        // Also removes the task from the recent-apps list.
                        finishAndRemoveTask()
                    }
                }
                AlertDialog(
                    onDismissRequest = close,
                    confirmButton = {
                        Button(
                            onClick = remember(takenDAO, takenId, database, id, amount) {
                                {
                                    // The intake record is marked notified and taken with the
                                    // current time before the stock change, and the notification
                                    // is cleared before the task closes.
                                    takenDAO.setNotified(takenId)
                                    takenDAO.setTaken(
                                        takenId,
                                        true,
                                        System.currentTimeMillis()
                                    )
                                    database.medicineDAO().intakeMedicine(id, amount)
                                    NotificationManagerCompat.from(this)
                                        .cancel(takenId.toInt())
                                    finishAndRemoveTask()
                                }
                            }
                        ) {
                            Text(text = stringResource(R.string.text_accept))
                        }
                    },
                    dismissButton = {
                        Button(onClick = close) {
                            Text(text = stringResource(R.string.text_reject))
                        }
                    },
                    title = {
                        Text(text = stringResource(R.string.text_intake_time_title))
                    },
                    text = {
                        val name = medicine.nameAlias.ifEmpty { medicine.productName }
                        val prodAmount = decimalFormat(medicine.prodAmount - amount)
                        val type = stringResource(medicine.doseType.title)
                        Text(
                            text = stringResource(
                                R.string.text_intake_time, name, decimalFormat(amount),
                                type, prodAmount
                            ),
                            style = MaterialTheme.typography.bodyLarge
                        )
                    }
                )
            }
        }
    }
}
