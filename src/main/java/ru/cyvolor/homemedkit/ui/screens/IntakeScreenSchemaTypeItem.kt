/*
 * Composes the SchemaType entry of the intake screen's lazy list. It reads IntakeState from
 * stateDelegate and hands it to SchemaType along with a remembered IntakeScreenSchemaTypeReference
 * over model, typed as a callback that takes SchemaTypeValues.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

/**
 * Composable object replacing Function3<LazyItemScope, Composer, Int, Unit>
 * for SchemaType item in IntakeScreen's lazy list.
 */
internal class IntakeScreenSchemaTypeItem(
    private val model: IntakeViewModel,
    private val stateDelegate: State<IntakeState>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C213@10249L14,213@10231L33:IntakeScreen.kt#ft2j93")
        // The item is skipped only if the masked change bits equal 0x10 and the composer is
        // skipping.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    249900194,
                    changed,
                    -1,
                    "ru.cyvolor.homemedkit.ui.screens.IntakeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IntakeScreen.kt:213)"
                )
            }
            // The state is read once here and used for the SchemaType call after the remember
            // group closes.
            val intakeState = intakeState(stateDelegate)
            composer.startReplaceGroup(5004770)
            sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
            val changedInstance = composer.changedInstance(model)
            val rememberedValue = composer.rememberedValue()
            // Both conditions count: a different model instance forces a new reference even if one
            // is stored, and an empty slot forces one on first composition.
            val callback =
                if (changedInstance || rememberedValue === Composer.Companion.Empty) {
                    val reference = IntakeScreenSchemaTypeReference(model)
                    composer.updateRememberedValue(reference)
                    reference
                } else {
                    rememberedValue
                } as Function1<SchemaTypeValues, Unit>
            composer.endReplaceGroup()
            SchemaType(intakeState, callback, composer, 0)
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
