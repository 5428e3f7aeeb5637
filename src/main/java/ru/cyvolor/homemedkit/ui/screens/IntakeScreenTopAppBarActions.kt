/*
 * Supplies the actions of the intake screen's top app bar, choosing between two sets by the
 * current IntakeState read from stateDelegate. When neither adding nor editing is set, it clears
 * focus and shows a menu button. The button's DropdownMenu opens and closes through a remembered
 * MutableState<Boolean>, and its content is IntakeScreenMenuContent built from model and that
 * state. When adding or editing is set, it shows a single save button whose click goes to
 * IntakeScreenAddingReference or IntakeScreenEditingReference over model. Every remembered value
 * sits in its own replace group, and every startReplaceGroup is matched by an endReplaceGroup on
 * the same path.
 */
package ru.cyvolor.homemedkit.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocal
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.sourceInformation
import androidx.compose.runtime.sourceInformationMarkerEnd
import androidx.compose.runtime.sourceInformationMarkerStart
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager

import ru.cyvolor.homemedkit.models.states.IntakeState
import ru.cyvolor.homemedkit.models.viewModels.IntakeViewModel

/**
 * Composable object replacing Function3<RowScope, Composer, Int, Unit>
 * for the actions of IntakeScreen's TopAppBar.
 */
@OptIn(InternalComposeApi::class)
internal class IntakeScreenTopAppBarActions(
    private val model: IntakeViewModel,
    private val stateDelegate: State<IntakeState>
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        sourceInformation(composer, "C:IntakeScreen.kt#ft2j93")
        // Skips all actions, keeping the last ones drawn, when the masked flags equal 0x10 and the
        // composer is skipping.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    288916116,
                    changed,
                    -1,
                    "ru.cyvolor.homemedkit.ui.screens.IntakeScreen.<anonymous>.<anonymous> (IntakeScreen.kt:161)"
                )
            }
            // Viewing mode is the case where both flags are false. If adding or editing is true,
            // or both are, the save branch below runs instead.
            if (!intakeState(stateDelegate).adding && !intakeState(stateDelegate).editing) {
                // The viewing and saving branches use different replace group keys. Leaving
                // viewing mode therefore drops its remembered menu state, and a later return
                // starts with the menu closed.
                composer.startReplaceGroup(-14127305)
                sourceInformation(
                    composer,
                    "167@8092L7,168@8157L34,170@8228L19,170@8217L123,173@8388L20,173@8410L1079,173@8365L1124"
                )
                // Viewing mode: no text field keeps the focus
                val localFocusManager: CompositionLocal<FocusManager> = LocalFocusManager
                sourceInformationMarkerStart(composer, 2023513938, "CC(<get-current>):CompositionLocal.kt#9igjgp")
                val focusManager = composer.consume(localFocusManager)
                sourceInformationMarkerEnd(composer)
                // Clearing focus with force set to true runs on every composition of this branch,
                // not only on entering it.
                focusManager.clearFocus(true)
                composer.startReplaceGroup(1849434622)
                sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
                // The expanded flag is remembered without a key, so it is created once as false
                // and then survives recompositions of this branch.
                val rememberedExpanded = composer.rememberedValue()
                val state = if (rememberedExpanded === Composer.Companion.Empty) {
                    val expandedState = mutableStateOf(false)
                    composer.updateRememberedValue(expandedState)
                    expandedState
                } else {
                    rememberedExpanded
                } as MutableState<Boolean>
                composer.endReplaceGroup()
                composer.startReplaceGroup(5004770)
                sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
                val rememberedOpen = composer.rememberedValue()
                // The open lambda is remembered without a key and captures state. This holds
                // because state is itself created once and not replaced while the branch stays.
                val openMenu =
                    if (rememberedOpen === Composer.Companion.Empty) {
                        val open: () -> Unit = {
                            state.value = true
                        }
                        composer.updateRememberedValue(open)
                        open
                    } else {
                        rememberedOpen
                    }
                composer.endReplaceGroup()
                drawIntakeContent(composer, 0) {
                    IconButton(openMenu as Function0<Unit>, content = ComposableSingletonsIntakeScreen.menuIcon)
                }
                // Reading state.value here makes this composition depend on it. Setting it through
                // openMenu or closeMenu therefore recomposes the actions with the new expanded
                // value.
                val expanded = state.value
                composer.startReplaceGroup(5004770)
                sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
                val rememberedClose = composer.rememberedValue()
                val closeMenu =
                    if (rememberedClose === Composer.Companion.Empty) {
                        val close: () -> Unit = {
                            state.value = false
                        }
                        composer.updateRememberedValue(close)
                        close
                    } else {
                        rememberedClose
                    }
                composer.endReplaceGroup()
                // The menu content receives model and the same state object that the button and
                // the dismiss handler use.
                drawIntakeContent(composer, 0) {
                    DropdownMenu(
                        expanded,
                        closeMenu as Function0<Unit>,
                        content = IntakeScreenMenuContent(model, state) as @Composable ColumnScope.() -> Unit
                    )
                }
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1524484744)
                sourceInformation(composer, "161@7826L196")
                val onClick: Any?
                // Adding picks IntakeScreenAddingReference. Any other case, which means editing,
                // picks IntakeScreenEditingReference.
                if (intakeState(stateDelegate).adding) {
                    // Each branch opens two replace groups: an outer one keyed per branch, and the
                    // remember group. Both are closed by the two endReplaceGroup calls after the
                    // if.
                    composer.startReplaceGroup(-14329084)
                    sourceInformation(composer, "162@7890L10")
                    composer.startReplaceGroup(5004770)
                    sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
                    val changedInstance = composer.changedInstance(model)
                    val rememberedValue = composer.rememberedValue()
                    // The adding callback is rebuilt only for a new model instance or an empty
                    // slot; otherwise the stored reference is reused as onClick.
                    if (changedInstance || rememberedValue === Composer.Companion.Empty) {
                        val reference = IntakeScreenAddingReference(model)
                        composer.updateRememberedValue(reference)
                        onClick = reference
                    } else {
                        onClick = rememberedValue
                    }
                } else {
                    // The editing branch has its own outer group key, so its remembered callback
                    // never reuses the one stored while adding, and the reverse also holds.
                    composer.startReplaceGroup(-14313119)
                    sourceInformation(composer, "162@7906L13")
                    composer.startReplaceGroup(5004770)
                    sourceInformation(composer, "CC(remember):IntakeScreen.kt#9igjgp")
                    val changedInstance = composer.changedInstance(model)
                    val rememberedValue = composer.rememberedValue()
                    if (changedInstance || rememberedValue === Composer.Companion.Empty) {
                        val reference = IntakeScreenEditingReference(model)
                        composer.updateRememberedValue(reference)
                        onClick = reference
                    } else {
                        onClick = rememberedValue
                    }
                }
                // These two calls close the remember group and then the branch group, in that
                // order, for whichever branch ran.
                composer.endReplaceGroup()
                composer.endReplaceGroup()
                drawIntakeContent(composer, 0) {
                    IconButton(onClick as Function0<Unit>, content = ComposableSingletonsIntakeScreen.saveIcon)
                }
                composer.endReplaceGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
