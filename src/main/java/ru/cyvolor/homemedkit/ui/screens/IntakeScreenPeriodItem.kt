/*
 * Composes the Period entry of the intake screen's lazy list. It takes IntakeState from
 * stateDelegate and passes Period a LocalDate callback. That callback is an
 * IntakeScreenPeriodReference over model that stays in the composition until model changes.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import java.time.LocalDate

import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

/**
 * Composable object replacing Function3<LazyItemScope, Composer, Int, Unit>
 * for Period item in IntakeScreen's lazy list.
 */
internal class IntakeScreenPeriodItem(
    private val model: IntakeViewModel,
    private val stateDelegate: State<IntakeState>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C224@10620L14,224@10606L29:IntakeScreen.kt#ft2j93")
        // When the masked flags are 0x10 and the composer is skipping, the rest is bypassed and
        // the group ends at once.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -2105425274,
                    changed,
                    -1,
                    "ru.cyvolor.homemedkit.ui.screens.IntakeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IntakeScreen.kt:224)"
                )
            }
            val intakeState = intakeState(stateDelegate)
            // The remembered callback lives in its own replace group, which endReplaceGroup closes
            // before Period is called. An unmatched start would leave the group structure
            // unbalanced.
            composer.startReplaceGroup(5004770)
            sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
            val changedInstance = composer.changedInstance(model)
            val rememberedValue = composer.rememberedValue()
            // For example, on a first composition the slot is Empty, so a reference is created and
            // stored. On later recompositions with the same model, the stored reference is
            // returned unchanged.
            val callback =
                if (changedInstance || rememberedValue === Composer.Companion.Empty) {
                    val reference = IntakeScreenPeriodReference(model)
                    composer.updateRememberedValue(reference)
                    reference
                } else {
                    rememberedValue
                } as Function1<LocalDate, Unit>
            composer.endReplaceGroup()
            Period(intakeState, callback, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
