/*
 * Composes the MedicineInfo entry of the intake screen's lazy list from the state alone, with no
 * view model and nothing remembered. Only the medicine and image of the current IntakeState reach
 * the screen.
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

/**
 * Composable object replacing Function3<LazyItemScope, Composer, Int, Unit>
 * for MedicineInfo item in IntakeScreen's lazy list.
 */
internal class IntakeScreenMedicineInfoItem(
    private val stateDelegate: State<IntakeState>
) : Function3<LazyItemScope, Composer, Int, Unit> {
    override fun invoke(itemScope: LazyItemScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C211@10167L41:IntakeScreen.kt#ft2j93")
        // The same skip rule as the other list items applies: masked flags of 0x10 and a skipping
        // composer leave the previous output untouched.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    187813305,
                    changed,
                    -1,
                    "ru.cyvolor.homemedkit.ui.screens.IntakeScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (IntakeScreen.kt:211)"
                )
            }
            // Each argument calls intakeState separately, so medicine and image are read one after
            // the other from stateDelegate.
            MedicineInfo(
                intakeState(stateDelegate).medicine,
                intakeState(stateDelegate).image,
                composer,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
