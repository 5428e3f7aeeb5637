/*
 * Wraps the view model in function objects that the intake screen's items and top bar take as
 * callbacks. Each invoke passes its argument unchanged to one IntakeViewModel method.
 */
package ru.cyvolor.homemedkit.ui.screens

import java.time.LocalDate
import java.time.LocalTime
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

// Model-bound callbacks of the intake screen's items and top bar.

internal class IntakeScreenSchemaTypeReference(private val model: IntakeViewModel) : (SchemaTypeValues) -> Unit {
    override fun invoke(type: SchemaTypeValues) = model.setSchemaType(type)
}

internal class IntakeScreenDaysPickerReference(private val model: IntakeViewModel) : (LocalTime) -> Unit {
    /**
     * Gets the time confirmed in the days picker's time dialog.
     */
    override fun invoke(time: LocalTime) = model.setTime(time)
}

/**
 * Gets the (current, new) pair from the interval's minus and plus buttons.
 */
internal class IntakeScreenIntervalReference(private val model: IntakeViewModel) : (Pair<Int, Int>) -> Unit {
    override fun invoke(interval: Pair<Int, Int>) = model.setInterval(interval)
}

/**
 * Gets the last day picked in the period's date dialog, already converted from UTC millis.
 */
internal class IntakeScreenPeriodReference(private val model: IntakeViewModel) : (LocalDate) -> Unit {
    override fun invoke(date: LocalDate) = model.setDate(date)
}

/**
 * Gets the (current, typed) amount text pair on every keystroke.
 */
internal class IntakeScreenAmountReference(private val model: IntakeViewModel) : (Pair<String, String>) -> Unit {
    override fun invoke(amount: Pair<String, String>) = model.setAmount(amount)
}

/** Saves a new schema. */
internal class IntakeScreenAddingReference(private val model: IntakeViewModel) : () -> Unit {
    override fun invoke() = model.add()
}

/** Saves the edited schema and returns to viewing. */
internal class IntakeScreenEditingReference(private val model: IntakeViewModel) : () -> Unit {
    override fun invoke() = model.update()
}
