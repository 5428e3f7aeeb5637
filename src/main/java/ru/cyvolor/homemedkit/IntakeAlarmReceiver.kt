/*
 * Turns a schema's alarm broadcast into a stored intake record and a notification, then sets the
 * schema's next alarm. onReceive loads the schema by the "intakeId" extra, inserts a record
 * stamped with the "time" extra, posts a notification whose tap opens the intake dialog for that
 * record, and finally calls setAlarm with the same time. The companion builds every alarm through
 * one PendingIntent per schema, so a new alarm replaces the previous one and cancelAlarm finds it
 * without knowing its time.
 */
package ru.cyvolor.homemedkit

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import kotlinx.coroutines.runBlocking
import ru.cyvolor.homemedkit.data.MedicineDatabase
import ru.cyvolor.homemedkit.data.dto.IntakeTaken
import ru.cyvolor.homemedkit.data.model.IntakeFull
import ru.cyvolor.homemedkit.models.viewModels.dose
import ru.cyvolor.homemedkit.models.viewModels.times
import ru.cyvolor.homemedkit.models.viewModels.title
import ru.cyvolor.homemedkit.utils.getDateTime

/**
 * Intake reminder: the alarm of a schema's next intake stores that intake's record, posts the
 * notification (id takenId) that opens [IntakeDialogActivity] and sets the alarm of the intake after it.
 */
class IntakeAlarmReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        val database = MedicineDatabase.getInstance(context)
        // A schema deleted after its alarm was set gives null here, and the chain stops: no
        // record, no notification, no next alarm.
        val full = database.intakeDAO().getFullById(intent.getLongExtra("intakeId", 0)) ?: return
        val schema = full.schema
        // This is the scheduled time, not the delivery time. It becomes the record's notification
        // time and the lower bound for the next alarm, so a late broadcast still moves on to the
        // intake after this one.
        val time = intent.getLongExtra("time", 0)
        // onReceive cannot suspend, so the insert blocks until Room returns the new row id, which
        // the notification and the dialog need.
        val takenId = runBlocking {
            database.takenDAO().insert(
                IntakeTaken(
                    intakeBaseId = schema.intakeId, medicineId = schema.medicineId,
                    amount = schema.amount, notification = time
                )
            )
        }
        val dialog = Intent(context, IntakeDialogActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("id", schema.medicineId)
            .putExtra("takenId", takenId)
            .putExtra("amount", schema.amount)
        val manager = NotificationManagerCompat.from(context)
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_HIGH)
                .setName(context.getString(R.string.channel_intakes))
                .build()
        )
        // The record id serves as both the notification id and the request code, so two pending
        // records get separate notifications and dialog intents instead of overwriting each
        // other's extras.
        manager.notify(
            takenId.toInt(),
            NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_popup_reminder)
                .setContentTitle(context.getString(R.string.text_intake_time_title))
                .setContentText(full.medicine.title(context) + ", " + full.medicine.dose(context, schema.amount))
                .setContentIntent(
                    PendingIntent.getActivity(
                        context, takenId.toInt(), dialog,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
                .setAutoCancel(true)
                .build()
        )
        setAlarm(context, full, time)
    }

    companion object {
        private const val CHANNEL_ID = "intakes"

        /** Sets the alarm of the schema's first intake after [after], or cancels it when none is left */
        fun setAlarm(context: Context, full: IntakeFull, after: Long = System.currentTimeMillis()) {
            // Only values greater than the after argument count, so the intake that just fired is
            // skipped: with after at 08:00, an 08:00 entry is passed over.
            val next = full.times(getDateTime(after).toLocalDate()).firstOrNull { it > after }
                ?: return cancelAlarm(context, full.schema.intakeId)
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
                .setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, next, alarm(context, full.schema.intakeId, next))
        }

        /**
         * The time 0 only fills the extras; AlarmManager matches the PendingIntent by request code
         * and intent, not by extras.
         */
        fun cancelAlarm(context: Context, intakeId: Long) =
            (context.getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(alarm(context, intakeId, 0))

        /** One alarm a schema: the request code is its id, the extras tell the intake */
        private fun alarm(context: Context, intakeId: Long, time: Long) = PendingIntent.getBroadcast(
            context, intakeId.toInt(),
            Intent(context, IntakeAlarmReceiver::class.java).putExtra("intakeId", intakeId).putExtra("time", time),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
