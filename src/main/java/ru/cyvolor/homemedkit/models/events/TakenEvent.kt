package ru.cyvolor.homemedkit.models.events

import android.content.Context

/**
 * Events of the dialog that edits one record.
 */
sealed interface TakenEvent {

    data class ShowTimePicker(val show: Boolean) : TakenEvent

    /** Takes the actual time from the time picker */
    data object SetFactTime : TakenEvent

    data object HideDialog : TakenEvent

    data class SaveTaken(val context: Context) : TakenEvent

    /** 0 not taken, 1 taken */
    data class SetTaken(val index: Int) : TakenEvent
}
